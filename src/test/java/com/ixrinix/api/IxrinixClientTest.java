package com.ixrinix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dradario.app.util.ZipUtils;
import com.dradario.realpiano.R;
import com.fasterxml.jackson.databind.JsonNode;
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
import com.ixrinix.api.response.UploadResponseCallback;
import com.ixrinix.server.IxrinixServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The share flow's requests, as IxrinixManager makes them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class IxrinixClientTest {
  private IxrinixServer server;

  @Before
  public void setUp() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    String baseUrl = app.getString(R.string.ixrinix_base_url);
    server = new IxrinixServer(URI.create(baseUrl).getPort(),
        app.getString(R.string.ixrinix_client_id), app.getString(R.string.ixrinix_client_secret));
    IxrinixApi.reset();
    IxrinixApi.initialize(new Configuration.Builder().application(app).baseUrl(baseUrl)
        .clientId(app.getString(R.string.ixrinix_client_id))
        .clientCallbackUrl(app.getString(R.string.ixrinix_url_scheme) + "://"
            + app.getString(R.string.ixrinix_host_name))
        .clientSecret(app.getString(R.string.ixrinix_client_secret))
        .build());
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void signsInCreatesAndUploadsTheZip() throws Exception {
    UserAccessToken token = signIn();
    Result<IxrinixResponse<User>> user = new Result<>();
    new UserRepositoryBuilder(token).build().getUser(user);
    CreationRepository creations = new CreationRepositoryBuilder(token).build();
    Result<IxrinixResponse<Creation>> created = new Result<>();
    List<User> creators = Collections.singletonList(user.await().getData());
    creations.create(new Creation.Builder("Moonlight", creators)
        .setReflectionText("My first take").build(), created);
    Creation creation = created.await().getData();

    File dir = Files.createTempDirectory("record").toFile();
    File mp3 = new File(dir, "take.mp3");
    Files.write(mp3.toPath(), new byte[] {1, 2, 3});
    File zip = new File(dir, "take.zip");
    ZipUtils.zip(new String[] {mp3.getPath(), mp3.getPath()}, new String[] {"song.mp3", "copy.mp3"},
        zip.getPath());
    Result<Creation> uploaded = new Result<>();
    creations.uploadCreation(creation, zip, ContentType.ZIP, null, uploaded);
    assertEquals(creation.getId(), uploaded.await().getId());

    JsonNode attributes = server.creations().get(creation.getId()).path("attributes");
    assertEquals("Moonlight", attributes.path("name").asText());
    assertEquals("My first take", attributes.path("reflection_text").asText());
    List<String> entries = new ArrayList<>();
    try (ZipInputStream in = new ZipInputStream(
        new ByteArrayInputStream(server.uploads().get(creation.getId())))) {
      for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
        entries.add(entry.getName() + ":" + in.readAllBytes().length);
      }
    }
    assertEquals(List.of("song.mp3:3", "copy.mp3:3"), entries);
  }

  @Test
  public void serverErrorReachesTheCallbackAsItsDocument() throws Exception {
    UserAccessToken token = signIn();
    server.failOn("/users");
    Result<IxrinixResponse<User>> user = new Result<>();
    new UserRepositoryBuilder(token).build().getUser(user);
    user.awaitOutcome();
    assertEquals("ErrorResponse[422 Refused by the stand-in server]",
        String.valueOf(user.serverError));
  }

  /** Plays the browser: opens the authorize page, follows it to the redirect, trades the code. */
  private UserAccessToken signIn() throws Exception {
    OAuthRepository oAuth = new OAuthRepositoryBuilder().build();
    URL authorizeUrl = new URL(oAuth.getOAuthAuthorizeUrl());
    HttpURLConnection page = (HttpURLConnection) authorizeUrl.openConnection();
    page.setInstanceFollowRedirects(false);
    assertEquals(302, page.getResponseCode());
    Result<UserAccessToken> token = new Result<>();
    oAuth.authorize(page.getHeaderField("Location"), token);
    return token.await();
  }

  /** Keeps what a call answered, and whether the answer came on the main thread. */
  private static class Result<T> implements UploadResponseCallback<T> {
    private volatile boolean done;
    private boolean onMainThread;
    private T success;
    private ErrorResponse serverError;
    private String error;

    @Override
    public void onStateChanged(UploadState uploadState) {
    }

    @Override
    public void onError(String message) {
      error = message;
      finish();
    }

    @Override
    public void onServerError(ErrorResponse errorResponse) {
      serverError = errorResponse;
      finish();
    }

    @Override
    public void onSuccess(T response) {
      success = response;
      finish();
    }

    private void finish() {
      onMainThread = Looper.getMainLooper().isCurrentThread();
      done = true;
    }

    void awaitOutcome() throws InterruptedException {
      for (int i = 0; i < 500 && !done; i++) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
      }
      assertTrue("no answer", done);
      assertTrue("answer off the main thread", onMainThread);
    }

    T await() throws InterruptedException {
      awaitOutcome();
      assertNotNull("failed: " + error + " " + serverError, success);
      return success;
    }
  }
}
