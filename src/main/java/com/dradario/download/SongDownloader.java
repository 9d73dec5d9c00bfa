/*
 * Fetches a list of song packs from the server, queues the packs not yet on disk, downloads them
 * one at a time through the Android DownloadManager, unzips them, and merges each pack's meta.json
 * into per-group song lists saved in GameSettings. requestSongList starts the chain. Its response
 * handler compares server hashes with local pack names, then either starts the first download or
 * loads songs right away. The broadcast receiver drives the queue: each successful download is
 * dropped from pendingTasks and the next one starts. When the queue is empty, the .zip files go to
 * an UnzipTask on a new thread, and unzipPacks ends in loadSongs. Errors clear the queue and are
 * reported through notifyError; release must be called to unregister the receiver.
 */
package com.dradario.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.badlogic.gdx.utils.Array;
import com.dradario.app.util.FileUtils;
import com.dradario.app.util.ZipUtils;
import com.dradario.core.util.StringUtils;
import com.dradario.piano.GameSettings;
import com.dradario.piano.audio.pack.SongPack;
import com.dradario.piano.features.PianoGeneralFeature;
import com.dradario.piano.content.SongGroup;
import com.dradario.realpiano.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SongDownloader
{
    /**
     * Held weakly so this object does not keep the context alive. Every use re-reads get() and
     * skips or reports an error once the context is gone.
     */
    private WeakReference<Context> contextRef;
    /**
     * 歌曲文件夹路径，外部存储不可用时为null
     */
    private String songsDir;

    /**
     * FIFO queue of packs still to fetch. Its head is always the download in progress, because
     * startNextDownload enqueues index 0.
     */
    private ArrayList<SongPack> pendingTasks;
    /**
     * Maps each DownloadManager id returned by enqueue to its pack, so completion broadcasts can
     * be matched to this downloader's own requests.
     */
    private HashMap<Long, SongPack> activeDownloads;
    private GameSettings settings;
    private volatile DownloadManager downloadManager;
    private DownloadListener listener;

    /**
     * 是否没有正在进行的下载任务
     */
    private volatile boolean idle = true;

    /**
     * 完成下载接收器
     */
    private final BroadcastReceiver completeReceiver = new BroadcastReceiver()
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Runs for every finished system download, so only ids enqueued here are acted on.
            String action = intent.getAction();
            if(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action))
            {
                // A missing extra yields 0, which is never a key put by enqueue, so such
                // broadcasts are ignored.
                long downloadId = intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                if(activeDownloads.keySet().contains(downloadId))
                {
                    android.app.DownloadManager.Query query = new android.app.DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    // Only the first row matters, since the query is filtered to a single id.
                    if(cursor.moveToFirst())
                    {
                        int columnIndex = cursor.getColumnIndex(
                                android.app.DownloadManager.COLUMN_STATUS);
                        if(android.app.DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(
                                columnIndex))
                        {
                            // Removing the finished pack is what advances the queue:
                            // startNextDownload always takes index 0, so without this the same
                            // pack would be enqueued again.
                            SongPack pack = activeDownloads.get(downloadId);
                            if(pack != null)
                                if(pendingTasks.contains(pack))
                                    pendingTasks.remove(pack);

                            if(pendingTasks.size() > 0)
                                startNextDownload();
                            else
                            {
                                // The chain is over, so a later requestSongList response is
                                // accepted again. Every .zip now in the songs folder is unpacked,
                                // not only the ones from this run.
                                idle = true;
                                File[] packs = new File(songsDir).listFiles((dir, name) -> name.endsWith(".zip"));
                                new Thread(UnzipTask.create(SongDownloader.this, packs)).start();
                            }
                        }
                        else
                        {
                            // Any status other than success ends the whole run. The queue is
                            // dropped so no further packs start, and the failure is reported as a
                            // network error.
                            idle = true;
                            pendingTasks.clear();
                            notifyError(DownloadError.NETWORK_ERROR);
                        }
                    }
                    // Reached on both branches, so the cursor is closed even when the query
                    // returned no row.
                    cursor.close();
                }
            }
        }
    };



    public SongDownloader(Context context, GameSettings settings)
    {
        contextRef = new WeakReference<>(context);
        this.settings = settings;
        // Stored as volatile and later checked for null in onDownloadError, which then skips the
        // failure callback.
        downloadManager = (android.app.DownloadManager)context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        pendingTasks = new ArrayList<>();
        activeDownloads = new HashMap<>();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        // This is the same folder that startNextDownload targets with "Music/Songs/" under the
        // app's external files dir, so finished zips land where the receiver and loadSongs list
        // files. It is null when external storage is unavailable, and the methods that use it
        // report STORAGE_ERROR.
        songsDir = dir != null ? dir.getPath() + "/Songs/" : null;
    /*
	 * download completion receiver
	 */
        try
        {
            // A registration failure is only printed, and completed downloads are then never
            // picked up.
            if(contextRef.get() != null)
                contextRef.get().registerReceiver(completeReceiver,
                        new IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * get next item in pack list and download it
     */
    private void startNextDownload()
    {
        // With an empty queue or a cleared context nothing is enqueued and idle keeps its current
        // value.
        if(pendingTasks.size() > 0 && contextRef.get() != null)
        {
            idle = false;
            SongPack pack = pendingTasks.get(0);

            // The pack URL is appended to the server base string as is, so it must carry its own
            // leading separator if the base lacks one.
            Uri downloadUri = Uri.parse(contextRef.get().getString(R.string.song_server_url) + pack.getUrl());
            String hash = pack.getHash();
            android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(
                    downloadUri);
            try
            {
                // The file is named by hash, e.g. hash "ab12" becomes Songs/ab12.zip. unzipPacks
                // later turns that into the directory Songs/ab12/ that loadSongs reads.
                request.setDestinationInExternalFilesDir(contextRef.get(), "Music/Songs/",
                        hash + ".zip");

                // The id is recorded right after enqueue so the completion broadcast can find the
                // pack.
                long id = downloadManager.enqueue(request);
                activeDownloads.put(id, pack);

            }
            catch(IllegalStateException e)
            {
                    // setDestinationInExternalFilesDir throws this when the external directory
                    // cannot be used, so the run stops and nothing is downloaded.
                    idle = true;
                    pendingTasks.clear();
                    notifyError(DownloadError.STORAGE_ERROR);
            }
        }
    }

    /**
     * read meta.json for each pack, then save the merged song lists
     * to provide basic info about cached songs
     */
    final void loadSongs()
    {
        // Without a songs folder there is nothing to read, so songs are never reported as loaded
        // on this path.
        if(StringUtils.isEmpty(songsDir))
        {
            notifyError(DownloadError.STORAGE_ERROR);
            return;
        }
        // Both arrays accumulate across all packs. A title seen in an earlier pack blocks the same
        // title in later ones, and which pack wins depends on listFiles order.
        JSONArray funMetaArray = new JSONArray();
        JSONArray learnMetaArray = new JSONArray();

        File dir = new File(songsDir);
        File[] packs = dir.listFiles();
        if(packs != null)
            for(File pack : packs)
            {
                String packPath = pack.getPath() + "/";
                File meta = new File(packPath + "meta.json");
                // Only entries that are directories holding meta.json count as packs; leftover
                // zips and other files are passed over.
                if(meta.exists())
                {
                    try
                    {
                        InputStream is = new FileInputStream(meta);
                        // The whole file is read in one call, sized by available(), then decoded
                        // as UTF-8.
                        int size = is.available();
                        byte[] buffer = new byte[size];
                        is.read(buffer);
                        is.close();
                        String json = new String(buffer, "UTF-8");

                        try
                        {
                            // Each group is parsed separately, so a pack missing one group's node
                            // still contributes its other group.
                            funMetaArray = parseMetaJson(json, SongGroup.FUN, packPath,
                                    funMetaArray);
                        }
                        catch(JSONException e)
                        {
                            e.printStackTrace();
                        }

                        try
                        {
                            learnMetaArray = parseMetaJson(json, SongGroup.LEARNING, packPath,
                                    learnMetaArray);
                        }
                        catch(JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    catch(IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        // Called even when no pack was found or every parse failed, so listeners always get a
        // completion signal after a successful folder lookup.
        if(listener != null)
            listener.onSongsLoaded();
    }

    /**
     * decompress downloaded packs into {@code songsDir}
     *
     * @param packs list of packs to unzip
     */
    final void unzipPacks(File[] packs)
    {
        // For a null or empty array nothing happens, not even loadSongs.
        if(packs != null && packs.length > 0)
        {
            for(File pack : packs)
            {
                try
                {
                    String path = pack.getPath();
                    // Each archive is unpacked beside itself into a folder named after the file,
                    // e.g. ab12.zip into ab12/. The upper-case suffix is handled too.
                    ZipUtils.unzip(path,
                            path.replace(".zip", "/").replace(".ZIP", "/"));
                    // The zip is deleted only after a successful unzip, so a failed archive stays
                    // on disk and is retried by the next unzip run.
                    pack.delete();
                }
                catch(IOException e)
                {
                    // One bad archive is reported but does not stop the loop; the remaining packs
                    // are still unpacked and loaded.
                    e.printStackTrace();
                    notifyError(DownloadError.UNZIP_ERROR);
                }
            }
            // Runs after all archives, successful or not, so songs from earlier packs stay
            // available.
            loadSongs();
        }
    }

    /**
     * parses read songs metadata and adds
     * new entries to array
     *
     * @param srcJSON        source string to parse
     * @param group          group to add, used as root json node
     * @param srcPath        path of the pack directory
     * @param existingMetas an array for appending
     * @return built songs metadata
     * @throws JSONException if the group node is missing or malformed
     */
    private JSONArray parseMetaJson(String srcJSON, SongGroup group, String srcPath,
                                           JSONArray existingMetas)
            throws JSONException
    {
        JSONObject src = new JSONObject(srcJSON);
        // Throws if the group's key is absent, which skips this group for the pack and leaves the
        // previously saved list untouched.
        JSONArray srcMetas = src.getJSONArray(group.getKey());
        for(int i = 0; i < srcMetas.length(); i++)
        {
            JSONObject srcMeta = srcMetas.getJSONObject(i);
            JSONObject newMeta = new JSONObject();

            // The song at position i in the group's array must have the file
            // <pack>/<groupKey>/<i>.mid, e.g. the third entry maps to 2.mid. Entries whose file is
            // missing are skipped, but the numbering is not shifted.
            File midi = new File(srcPath + group.getKey() +
                    "/" + i + ".mid");
            if(!midi.exists())
                continue;

            String songName = srcMeta.getString("title");
            // Duplicates are matched by title only and checked with a linear scan. Titles
            // containing "_dev" are always excluded.
            if(hasEntry(existingMetas, "title", songName) ||
                    songName.contains("_dev"))
                continue;

            newMeta.put("title", songName);
            newMeta.put("path", midi.getPath());
            // ads_lock is copied as a string only when the source has it, so readers must treat it
            // as optional.
            if(srcMeta.has("ads_lock"))
            {
                newMeta.put("ads_lock",
                        srcMeta.getString("ads_lock"));
            }

            existingMetas.put(newMeta);
        }
        // The merged array is saved after every pack, so the last successful call leaves the full
        // list for this group in settings.
        settings.saveJson(group, existingMetas.toString());

        return existingMetas;
    }

    /**
     * checks if array already contains entry with speciefied key and meta
     *
     * @param metaArray array to look for entries
     * @param key       key of entry, like name of song
     * @param meta      value entry, like path to song
     * @return true if array contains the entry, false otherwise
     */
    private static boolean hasEntry(JSONArray metaArray, String key, String meta)
    {
        // Entries without the key throw JSONException, which is printed and treated as no match so
        // the scan continues.
        for(int i = 0; i < metaArray.length(); i++)
            try
            {
                if(metaArray.getJSONObject(i).getString(key).equals(meta))
                    return true;
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }

        return false;
    }

    private void notifyError(int errorCode)
    {
        // Errors are delivered from a new thread rather than the caller's, which may be the
        // receiver or HTTP callback thread.
        new Thread(DownloadErrorTask.create(this, errorCode)).start();
    }

    final void onDownloadError(int errorCode)
    {
        // Songs already on disk are loaded first, so a failed update still leaves cached packs
        // playable.
        loadSongs();

        if(downloadManager == null)
            return;

        // The listener is expected to be set by now; this call does not check it for null.
        listener.onDownloadFailed();
    }

    /**
     * request ack for song packs
     */
    public final void requestSongList()
    {
        if(contextRef.get() != null)
        {
            ConnectivityManager conMgr = (ConnectivityManager)contextRef.get()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            // Only the presence of an active network is checked, not whether it is actually
            // connected. A missing network or a cleared context both count as a network error.
            boolean isConnected = activeNetwork != null;

            if(!isConnected)
            {
                notifyError(DownloadError.NETWORK_ERROR);
                return;
            }
        }
        else
        {
            notifyError(DownloadError.NETWORK_ERROR);
            return;
        }

        com.loopj.android.http.AsyncHttpClient client = HttpClientProvider.getClient();
        Context context = contextRef.get();
        boolean byPassFilter = PianoGeneralFeature.getInstance().isByPassFilter();
        boolean strictFiltration = PianoGeneralFeature.getInstance().isStrictFiltration();

        // Builds a query such as "/v1/?bypass_filter=false&device_region=DE" after the server
        // base. The region is added only when strict filtration is on.
        final StringBuilder urlBuilder = new StringBuilder(context.getString(R.string.song_server_url) + "/v1/?");
        urlBuilder.append("bypass_filter=")
                  .append(byPassFilter);
        if(strictFiltration) {
            String region = getDeviceRegion(this.contextRef.get());
            urlBuilder.append("&");
            urlBuilder.append("device_region=")
                    .append(region);
        }

        Log.d("SongDownloader", "url : " + urlBuilder);

        client.get(context, urlBuilder.toString(), null, new com.loopj.android.http.JsonHttpResponseHandler()
        {
            @Override
            public final void onFailure(Throwable e)
            {
                notifyError(DownloadError.NETWORK_ERROR);
            }

            @Override
            public final void onSuccess(JSONObject result)
            {
                // While a download chain is running, responses are ignored, so repeated requests
                // cannot queue the same packs twice.
                if(idle)
                {
                    // songsDir may be null when external storage was unavailable at construction.
                    if(StringUtils.isEmpty(songsDir))
                    {
                        notifyError(DownloadError.STORAGE_ERROR);
                        return;
                    }
                    JSONArray packs;
                    try
                    {
                        packs = result.getJSONArray("packs");
                        File[] localPacks = new File(songsDir).listFiles();
                        Array<String> localPackNames = FileUtils
                                .listDirectoryNames(localPacks);
                        Array<String> remotePacks = new Array<>();
                        for(int i = 0; i < packs.length(); i++)
                        {
                            JSONObject pack = packs.getJSONObject(i);
                            String packName = pack.getString("hash");
                            String packUrl = pack.getString("url");
                            // Packs flagged dev_only never reach remotePacks, so a local copy of
                            // one is not in the keep list passed to deleteExcept.
                            if(pack.has("dev_only") && pack.getBoolean("dev_only"))
                                continue;
                            // Hashes whose zip path would not sit directly in the songs folder are
                            // dropped and never requested or kept.
                            if(!isPackInSongsDir(packName))
                                continue;

                            remotePacks.add(packName);
                            // A pack is queued only when no local entry already has the hash as
                            // its name; libGDX contains with identity false compares by equals.
                            if(!localPackNames.contains(packName, false))
                                pendingTasks.add(new DownloadTask(
                                        SongDownloader.this, packName, packUrl));
                        }

                        // The local folder listing is passed to FileUtils.deleteExcept along with
                        // the server's accepted hashes.
                        FileUtils.deleteExcept(localPacks, remotePacks);

                        // With nothing to download, songs are loaded on a new thread. Otherwise
                        // the receiver continues the chain after each download.
                        if(pendingTasks.size() > 0)
                            startNextDownload();
                        else
                            new Thread(LoadSongsTask.create(SongDownloader.this)).start();
                    }
                    catch(JSONException | NullPointerException e)
                    {
                        // A missing "packs", "hash" or "url" key, or a null result, ends the
                        // response with PARSE_ERROR and queues nothing further from this pack
                        // list.
                        e.printStackTrace();
                        notifyError(DownloadError.PARSE_ERROR);
                    }
                }
            }
        });
    }

    private boolean isPackInSongsDir(String packName)
    {
        try
        {
            // Canonical paths resolve "." and ".." segments, so e.g. hash "ab12" gives
            // base/ab12.zip whose parent is the base (true), while "../x" resolves outside it
            // (false).
            File base = new File(songsDir).getCanonicalFile();
            File target = new File(base, packName + ".zip").getCanonicalFile();
            return base.equals(target.getParentFile());
        }
        catch(IOException e)
        {
            // Any path resolution failure rejects the pack.
            return false;
        }
    }

    private String getDeviceRegion(Context context) {
        if (context != null) {
            // The country comes from the app context's configuration locale when the context still
            // exists, otherwise from the JVM default locale.
            return context.getResources().getConfiguration().locale.getCountry();
        } else {
            return Locale.getDefault().getCountry();
        }
    }

    public final void release()
    {
        try
        {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // which is only printed here.
            if(contextRef.get() != null)
                contextRef.get().unregisterReceiver(completeReceiver);
        }
        catch(IllegalArgumentException e)
        {
            e.printStackTrace();
        }
    }

    public final void setListener(DownloadListener listener)
    {
        this.listener = listener;
    }

    /**
     * Integer codes passed through notifyError to DownloadErrorTask and onDownloadError.
     */
    public static final class DownloadError
    {
        public final static int NETWORK_ERROR = 1;
        public final static int PARSE_ERROR = 2;
        public final static int UNZIP_ERROR = 3;
        public final static int STORAGE_ERROR = 4;

        protected DownloadError()
        {
        }
    }
}
