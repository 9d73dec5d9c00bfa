/*
 * Shares a recorded piece to a remote creation service through the IxrinixApi client: it signs the
 * user in with OAuth, asks for a title and description, creates a remote creation record and then
 * uploads the audio file or a zip bundle for it. The public share call saves the file paths in
 * SharedPreferences and then opens either the browser sign-in page or the login activity.
 * finishSignIn exchanges the redirect URI for a token, and addCreation loads the user and shows
 * the description dialog. Confirming the dialog runs the private share, which creates the record
 * and then calls uploadFile on a new thread. Each outcome is reported to the single
 * UploadListener.
 */
package com.dradario.piano.ixrinix;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.ixrinix.api.Configuration;
import com.ixrinix.api.ContentType;
import com.ixrinix.api.IxrinixApi;
import com.ixrinix.api.exception.ErrorResponse;
import com.ixrinix.api.model.IxrinixResponse;
import com.ixrinix.api.model.auth.UserAccessToken;
import com.ixrinix.api.model.creation.Creation;
import com.ixrinix.api.model.upload.UploadState;
import com.ixrinix.api.model.user.User;
import com.ixrinix.api.repository.CreationRepository;
import com.ixrinix.api.repository.CreationRepositoryBuilder;
import com.ixrinix.api.repository.OAuthRepository;
import com.ixrinix.api.repository.OAuthRepositoryBuilder;
import com.ixrinix.api.repository.UserRepositoryBuilder;
import com.ixrinix.api.response.ResponseCallback;
import com.ixrinix.api.response.UploadResponseCallback;
import com.dradario.app.util.ZipUtils;
import com.dradario.realpiano.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton; the token, user, title, description and created record persist on it
 * between the steps of one share flow.
 */
public class IxrinixManager {

    private static final String LOG_TAG = IxrinixManager.class.getSimpleName();

    /**
     * JSON keys and values for the bundle manifest that createJsonFile writes.
     */
    private static final String FILE = "file";
    private static final String PREVIEW = "previewImage";
    private static final String FORMAT = "format";
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String TYPE = "type";
    public static final String SHARE_ACTION = "IXRINIX_SHARE";
    /**
     * SharedPreferences keys that carry the pending share across the sign-in round trip, read back
     * by uploadFile and by the dialog's title field.
     */
    private static final String FILE_PATH = "FILE_PATH";
    private static final String FILE_NAME = "FILE_NAME";
    private static final String IS_ZIP = "IS_ZIP";
    private static final String FOLDER_PATH = "FOLDER_PATH";
    private static final String MIDI_FILE_PATH = "MIDI_FILE_PATH";
    private static final String MANIFEST_FILE = "/manifest.json";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile IxrinixManager instance;

    /**
     * Callbacks for the login and share flow.
     */
    interface UploadListener {
        void onLoginError();
        void onShareError();
        void onSuccess();
        void onCancel();
    }

    /**
     * Built in addCreation from the current token; the private share does nothing while this is
     * still null.
     */
    private CreationRepository mCreationRepository;

    private Dialog mDescriptionDialog;
    private User mUser;
    private String mTitle;
    private String mDescription;
    private Creation mCreation;
    private OAuthRepository mOAuthRepository;

    private UploadListener mUploadListener;

    /**
     * Holds the application context; a WeakReference avoids pinning it, and it is used for toasts
     * and for starting activities.
     */
    private WeakReference<Context> mContext;

    /**
     * Null until finishSignIn succeeds; share checks it to decide between browser sign-in and the
     * login activity.
     */
    private volatile UserAccessToken authToken;

    /**
     * The application argument is used only by the first call that creates the instance; later
     * calls return the existing one and ignore it.
     */
    public static IxrinixManager getInstance(Application application) {
        // Reading the volatile field into a local keeps the fast path to a single volatile read
        // once the instance exists.
        IxrinixManager localInstance = instance;
        if (localInstance == null) {
            synchronized (IxrinixManager.class) {
                // Checked again under the lock, because another thread may have created the
                // instance between the first check and acquiring the lock.
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new IxrinixManager(application);
                }
            }
        }

        return localInstance;
    }

    private final SharedPreferences mPreferences;

    private IxrinixManager(Application application) {
        Context context = application.getApplicationContext();
        if (mContext == null || mContext.get() == null) {
            mContext = new WeakReference<>(context);
        }

        IxrinixApi.reset();
        Configuration configuration = new Configuration.Builder().application(application)
                .baseUrl(context.getString(R.string.ixrinix_base_url))
                .clientId(context.getString(R.string.ixrinix_client_id))
                .clientCallbackUrl(
                        context.getString(R.string.ixrinix_url_scheme) + "://" + context.getString(R.string.ixrinix_host_name))
                .clientSecret(context.getString(R.string.ixrinix_client_secret))
                .build();
        IxrinixApi.initialize(configuration);

        mOAuthRepository = new OAuthRepositoryBuilder().build();

        // MODE_PRIVATE keeps the pending-share values readable only by this app.
        mPreferences = context.getSharedPreferences("ixrinix" , Context.MODE_PRIVATE);
    }

    /**
     * Nothing is uploaded here; the arguments are stored so that a later uploadFile, run after
     * sign-in and the dialog, can find them. contentType only decides the IS_ZIP flag.
     */
    public void share(String title, String filePath, String midiFilePath, ContentType contentType) {
        File file = new File(filePath);
        String folderPath = file.getParent();

        // commit writes synchronously, so the values are stored before any activity is started;
        // the folder saved is the parent of filePath, where the manifest will be written.
        mPreferences.edit()
                .putString(FILE_NAME, title)
                .putString(MIDI_FILE_PATH, midiFilePath)
                .putString(FILE_PATH, filePath)
                .putString(FOLDER_PATH, folderPath)
                .putBoolean(IS_ZIP, contentType == ContentType.ZIP)
                .commit();

        // Without a token the user must authorize in the browser first; with one, the login
        // activity is started with SHARE_ACTION instead.
        if (authToken == null) {
            String userAccessTokenUrl = mOAuthRepository.getOAuthAuthorizeUrl();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context, not from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(userAccessTokenUrl));
            mContext.get().startActivity(intent);

        } else {
            Intent intent = new Intent(mContext.get(), IxrinixLoginActivity.class);
            intent.setAction(SHARE_ACTION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.get().startActivity(intent);

        }
    }

    /**
     * Writes manifest.json into cacheDir, describing a bundle whose entries share a base name. For
     * fileName "song" the preview is song.png and the entries are song.png, song.mp3 and song.mid,
     * in that order. An existing manifest there is overwritten.
     */
    private void createJsonFile(final String cacheDir, final String fileName) throws JSONException, IOException {
        JSONObject mainObject = new JSONObject();
        JSONArray objectsArray = new JSONArray();

        JSONObject midiJsonObject = new JSONObject();
        JSONObject soundJsonObject = new JSONObject();
        JSONObject pngJsonObject = new JSONObject();

        mainObject.put(FORMAT, "v1");
        // Appending an empty string turns a null title or description into the text null instead
        // of failing.
        mainObject.put(TITLE, mTitle + "");
        mainObject.put(DESCRIPTION, mDescription + "");
        mainObject.put(PREVIEW, fileName + ".png");

        midiJsonObject.put(TYPE, "midi");
        midiJsonObject.put(FILE, fileName + ".mid");

        soundJsonObject.put(TYPE, "mp3");
        soundJsonObject.put(FILE, fileName + ".mp3");

        pngJsonObject.put(TYPE, "png");
        pngJsonObject.put(FILE, fileName + ".png");

        objectsArray.put(pngJsonObject);
        objectsArray.put(soundJsonObject);
        objectsArray.put(midiJsonObject);
        mainObject.put("objects", objectsArray);

        // try-with-resources closes the writer even if the write throws; the IOException reaches
        // uploadFile's catch.
        try (FileWriter fileWriter = new FileWriter(cacheDir + MANIFEST_FILE)) {
            fileWriter.write(mainObject.toString());
            fileWriter.flush();
        }
    }

    /**
     * Exchanges the OAuth redirect URI for a user token. On success, or on failure while an
     * earlier token is still held, it continues to addCreation. A null uri does nothing and
     * reports nothing.
     */
    void finishSignIn(Activity activity, Uri uri) {
        // The activity is held weakly because the callbacks arrive later and the activity may be
        // gone by then.
        final WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);

        if (uri != null) {
            OAuthRepository oAuthRepository = new OAuthRepositoryBuilder().build();
            oAuthRepository.authorize(uri.toString(), new ResponseCallback<UserAccessToken>() {
                @Override
                public void onError(String s) {
                    manageError();
                }

                @Override
                public void onServerError(ErrorResponse error) {
                    manageError();
                }

                @Override
                public void onSuccess(UserAccessToken userAccessToken) {
                    authToken = userAccessToken;
                    addCreation(activityWeakReference);
                }

                // A failed exchange is only reported as a login error when no token exists at all;
                // an earlier token lets the flow continue.
                private void manageError() {
                    if (authToken == null) {
                        Toast.makeText(mContext.get(), mContext.get().getString(R.string.share_ixrinix_login_error), Toast.LENGTH_LONG).show();

                        if(mUploadListener != null) {
                            mUploadListener.onLoginError();
                        }
                    } else {
                        addCreation(activityWeakReference);
                    }
                }
            });
        }
    }

    /**
     * Builds the creation repository for the current token, then fetches the signed-in user. On
     * success the user is stored for the creation's owner list and the description dialog is
     * shown, if the activity still exists. Either error is reported as onLoginError.
     */
    void addCreation(final WeakReference<Activity> activity) {
        mCreationRepository = new CreationRepositoryBuilder(authToken).build();

        new UserRepositoryBuilder(authToken).build().getUser(new ResponseCallback<IxrinixResponse<User>>() {
            @Override
            public void onError(String s) {
                manageError();
            }

            @Override
            public void onServerError(ErrorResponse errorResponse) {
                manageError();
            }

            @Override
            public void onSuccess(IxrinixResponse<User> userIxrinixResponse) {
                mUser = userIxrinixResponse.getData();
                if (activity.get() != null) {
                    showDescriptionDialog(activity.get());
                }
            }

            private void manageError() {
                if(mUploadListener != null) {
                    mUploadListener.onLoginError();
                }
            }
        });
    }

    /**
     * Uploads the stored file for mCreation; it must run after create has succeeded. For ZIP
     * content, with filePath /x/song.mp3, it derives /x/song.png, /x/song.zip and base name song,
     * writes /x/manifest.json and zips the four files as song.mp3, song.png, manifest.json and
     * song.mid.
     */
    private void uploadFile() {
        boolean isZip = mPreferences.getBoolean(IS_ZIP, false);
        String filePath = mPreferences.getString(FILE_PATH, "");
        String folderPath = mPreferences.getString(FOLDER_PATH, "");

        File fileToUpload;

        if (isZip) {
            try {
                // String.replace swaps every ".mp3" in the path, not only the extension.
                String previewFilePath = filePath.replace(".mp3", ".png");
                String manifestFilePath = folderPath + MANIFEST_FILE;

                String midiFilePath = mPreferences.getString(MIDI_FILE_PATH, "");

                String zipFilePath = filePath.replace(".mp3", ".zip");
                fileToUpload = new File(zipFilePath);

                String fileName = fileToUpload.getName().replace(".zip", "");
                createJsonFile(folderPath, fileName);

                ZipUtils.zip(
                        new String[]{filePath, previewFilePath, manifestFilePath, midiFilePath},
                        new String[]{fileName + ".mp3", fileName + ".png", MANIFEST_FILE.replace("/", ""), fileName + ".mid"},
                        zipFilePath);

            } catch (JSONException | IOException e) {
                // A manifest or zip failure stops here with onShareError, and nothing is uploaded.
                e.printStackTrace();
                Gdx.app.log(LOG_TAG, e.getLocalizedMessage() + "");
                if (mUploadListener != null) {
                    mUploadListener.onShareError();
                }
                return;
            }

        } else {
            // Non-zip content is uploaded as the stored file itself, with type PNG.
            fileToUpload = new File(filePath);
        }

        mCreationRepository.uploadCreation(mCreation, fileToUpload, isZip ? ContentType.ZIP : ContentType.PNG, null, new UploadResponseCallback<Creation>() {
            @Override
            public void onStateChanged(UploadState uploadState) {}

            @Override
            public void onError(String s) {
                if (mUploadListener != null) {
                    mUploadListener.onShareError();
                }
            }

            @Override
            public void onServerError(ErrorResponse errorResponse) {
                if (mUploadListener != null) {
                    mUploadListener.onShareError();
                }
            }

            @Override
            public void onSuccess(Creation creation) {
                // Only this branch shows a toast; the upload error branches above only notify the
                // listener.
                Toast.makeText(mContext.get(), mContext.get().getString(R.string.share_ixrinix_uploaded), Toast.LENGTH_LONG).show();
                Log.d(LOG_TAG, "Creation uploaded!");
                if (mUploadListener != null) {
                    mUploadListener.onSuccess();
                }
            }
        });
    }

    /**
     * Builds a creation from the dialog's title and description, owned by the user fetched in
     * addCreation, and asks the server to create it. Both error callbacks toast and report
     * onShareError.
     */
    private void share() {
        Creation creation = new Creation.Builder(mTitle,
                new ArrayList<User>() {
                    {
                        add(mUser);
                    }
                }).setReflectionText(mDescription)
                .build();

        if (mCreationRepository != null) {
            mCreationRepository.create(creation, new ResponseCallback<IxrinixResponse<Creation>>() {
                @Override
                public void onError(String s) {
                    Toast.makeText(mContext.get(), mContext.get().getString(R.string.share_ixrinix_share_error), Toast.LENGTH_LONG).show();
                    Log.d(LOG_TAG, "create onError:: " + s);

                    if (mUploadListener != null) {
                        mUploadListener.onShareError();
                    }
                }

                @Override
                public void onServerError(ErrorResponse errorResponse) {
                    Toast.makeText(mContext.get(), mContext.get().getString(R.string.share_ixrinix_share_error), Toast.LENGTH_LONG).show();
                    Log.d(LOG_TAG, "create onServerError:: " + errorResponse.toString());

                    if (mUploadListener != null) {
                        mUploadListener.onShareError();
                    }
                }

                @Override
                public void onSuccess(IxrinixResponse<Creation> creationIxrinixResponse) {
                    Log.d(LOG_TAG, "create onSuccess:: " + creationIxrinixResponse.toString());
                    // The returned record is kept in a field because uploadFile attaches the file
                    // to it.
                    mCreation = creationIxrinixResponse.getData();

                    // Zipping and file writes block, so uploadFile runs on its own thread rather
                    // than in the callback.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            uploadFile();
                        }
                    }).start();
                }
            });
        }
    }

    /**
     * Builds and shows the title and description prompt. runOnUiThread puts the Dialog work on the
     * UI thread whichever thread the getUser callback ran on.
     */
    private void showDescriptionDialog(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDescriptionDialog = new Dialog(activity);
                mDescriptionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Cancelable, so back or an outside touch triggers the OnCancelListener below,
                // which reports onCancel.
                mDescriptionDialog.setCancelable(true);
                mDescriptionDialog.setContentView(R.layout.creattubles_description);

                Button shareButton = mDescriptionDialog.findViewById(R.id.share_button);
                Button cancelButton = mDescriptionDialog.findViewById(R.id.cancel_share_button);
                final EditText title = mDescriptionDialog.findViewById(R.id.title_et);
                final EditText description = mDescriptionDialog.findViewById(R.id.description_et);
                // The keyboard's Done action on the description field confirms the dialog just as
                // the share button does; returning true consumes the event.
                description.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            onDescriptionClicked(title, description);
                            handled = true;
                        }
                        return handled;
                    }
                });

                title.clearComposingText();
                // The title is prefilled with the name saved by the public share.
                title.setText(mPreferences.getString(FILE_NAME, ""));

                description.clearComposingText();

                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onDescriptionClicked(title, description);
                    }
                });
                // Reports onCancel to the listener.
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mUploadListener != null) {
                            mUploadListener.onCancel();
                        }
                    }
                });

                mDescriptionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mUploadListener != null) {
                            mUploadListener.onCancel();
                        }
                    }
                });

                // show throws BadTokenException when the activity's window is no longer valid;
                // that case is reported as a cancel.
                try {
                    mDescriptionDialog.show();

                    Window window = mDescriptionDialog.getWindow();
                    // The layout is set after show, so the dialog spans the screen width and fits
                    // its content height.
                    if (window != null) {
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                } catch (WindowManager.BadTokenException e) {
                    if (mUploadListener != null) {
                        mUploadListener.onCancel();
                    }
                }
            }
        });
    }

    /**
     * Closes the dialog, saves the entered text and starts the private share.
     */
    private void onDescriptionClicked(EditText title, EditText description) {
        mDescriptionDialog.dismiss();
        // Concatenating with "" turns the Editable into a String.
        mTitle = "" + title.getText();
        mDescription = "" + description.getText();

        share();
    }

    /**
     * Only one listener is kept; setting a new one replaces the old, and null silences every
     * report.
     */
    void setUploadListener(UploadListener listener) {
        mUploadListener = listener;
    }

}
