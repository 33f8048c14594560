/*
 * Robolectric tests of ProfileActivity against the StandInServer, logged in as rahul through a
 * direct api/login call. The tests cover showing the profile and its default or fallback picture,
 * and checking the change-password form in order. They cover choosing a picture through the camera
 * or the gallery (including the storage-permission round trip) and uploading it, answering the
 * camera after the screen is recreated, and acting while offline. chooseFromEditIcon answers the
 * edit icon's dialog, and takePicture copies a PNG to the camera's output uri and feeds it back
 * through readsAs. Picture checks step the main looper clock through waitForPicasso.
 */
package com.altetro.android.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetro.android.R;
import com.altetro.android.StandInServer;
import com.altetro.android.util.AppSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * Order matters: answerPermissions compares it with assertArrayEquals, so the activity must
     * ask for write and then read.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    /**
     * The framework's requestPermissions starts the permission screen for a result with the names
     * in this extra, and reads the answers from the companion results extra.
     */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /**
     * The PNG file behind R.drawable.ic_boy; decoded from a file, it is not created from a
     * resource id, so getCreatedFromResId tells it apart from the default picture.
     */
    private static final String PICTURE = "src/main/res/drawable/ic_boy.png";

    @Rule
    public StandInServer server = new StandInServer();

    private String token;

    @Before
    public void logIn() throws Exception {
        // FileProvider keeps its roots across tests; each test has its own external storage.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // Logs in without the login screen; the _id returned becomes the session's key id, which
        // the upload path check later expects.
        String answer = server.call("POST", "api/login", null, "email=rahul@altetro.test&password=secret123");
        // substring(4) drops the three-digit status and its separator before the JSON body.
        JSONObject data = new JSONObject(answer.substring(4)).getJSONObject("data");
        token = data.getString("token");
        AppSession.getMySession(RuntimeEnvironment.getApplication()).createLoginSession(token, data.getString("_id"));
    }

    @Test
    public void showsTheProfileWithTheDefaultPicture() {
        ProfileActivity activity = open();
        assertEquals("Sharma", text(activity, R.id.act_prof_tv_last_name));
        assertEquals("rahul", text(activity, R.id.act_prof_tv_user_name));
        assertEquals("9800000001", text(activity, R.id.act_prof_tv_contact_number));
        assertEquals("50000", text(activity, R.id.act_prof_tv_coins));
        waitForPicasso("default picture", () -> showsDefaultPicture(activity));
    }

    @Test
    public void aPictureThatFailsToLoadFallsBackToTheDefault() throws Exception {
        // Points the profile at an image that was never uploaded, so loading it fails and the
        // screen must fall back to the default picture and hide its progress bar.
        assertTrue(server.call("POST", "api/profile/image", token, "profile_image=never-uploaded.jpg").startsWith("200"));
        ProfileActivity activity = open();
        waitForPicasso("fallback", () -> showsDefaultPicture(activity)
                && activity.findViewById(R.id.act_prof_pb).getVisibility() == View.GONE);
    }

    @Test
    public void changePasswordChecksTheFormInOrderThenChangesIt() throws Exception {
        ProfileActivity activity = open();
        activity.findViewById(R.id.act_prof_tv_change_pass).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each form fills one more field than the one before; a single space as the new password
        // is still refused as empty.
        String[][] forms = {{"", "", ""}, {"secret123", " ", ""}, {"secret123", "newpass1", ""},
                {"secret123", "newpass1", "newpass2"}};
        String[] refusals = {"Enter Old Password", "Enter New Password", "Confirm New Password",
                "New password and confirm password does not match"};
        for (int i = 0; i < forms.length; i++) {
            fillPasswords(dialog, forms[i]);
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            // A refused form keeps the dialog open for the next attempt.
            assertTrue(dialog.isShowing());
        }
        // Spaces around matching passwords are ignored: " newpass1" and "newpass1 " match, and
        // afterwards "newpass1" logs in.
        fillPasswords(dialog, new String[]{"secret123", " newpass1", "newpass1 "});
        StandInServer.waitUntil("change", () -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.call("POST", "api/login", null, "email=rahul@altetro.test&password=newpass1").startsWith("200"));
        // Status prefixes: 200 for the new password, 400 for the old one.
        assertTrue(server.call("POST", "api/login", null, "email=rahul@altetro.test&password=secret123").startsWith("400"));
    }

    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        ProfileActivity activity = open();
        activity.findViewById(R.id.act_prof_tv_change_pass).performClick();
        fillPasswords(ShadowDialog.getLatestDialog(), new String[]{"wrong", "newpass1", "newpass1"});
        StandInServer.waitUntil("refusal", () -> "Your old password is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused change leaves the old password working.
        assertTrue(server.call("POST", "api/login", null, "email=rahul@altetro.test&password=secret123").startsWith("200"));
    }

    @Test
    public void aTakenPictureIsUploadedAndTheProfileServesIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ProfileActivity activity = open();
        Dialog upload = takePicture(activity);
        upload.findViewById(R.id.dialog_upload_tv_save).performClick();
        StandInServer.waitUntil("saved", () -> "Image update successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The profile shows the very bitmap object from the upload dialog, not a reloaded copy.
        assertSame(bitmap(upload.findViewById(R.id.dialog_upload_iv)), bitmap(activity.findViewById(R.id.act_prof_iv)));

        String url = profileImage();
        // The stored url starts with the server base from the altetro.server property; the rest is
        // the path served by the StandInServer.
        String path = url.substring(System.getProperty("altetro.server").length());
        // The key sits under the user's id, with an IMG_ name.
        assertTrue(path, path.startsWith("s3/altetro-media/" + AppSession.getMySession(activity).getKeyId() + "/IMG_"));
        assertTrue(server.call("GET", path, null, null).startsWith("200"));

        ProfileActivity again = open();
        waitForPicasso("served picture", () -> again.findViewById(R.id.act_prof_pb).getVisibility() == View.GONE);
        // A freshly opened screen loads the stored picture, which is not the default resource.
        assertNotEquals(R.drawable.ic_boy, shadowOf(bitmap(again.findViewById(R.id.act_prof_iv))).getCreatedFromResId());
    }

    @Test
    public void aFailedUploadShowsTheErrorAndTellsTheServerNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ProfileActivity activity = open();
        Dialog upload = takePicture(activity);
        // Port 0 gets a free port; closing the socket before the click leaves nothing listening
        // there, so the upload cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("altetro.server", "http://localhost:" + closed.getLocalPort() + "/");
        }
        upload.findViewById(R.id.dialog_upload_tv_save).performClick();
        StandInServer.waitUntil("error", () -> "Error in uploading media".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the profile's image field is still empty.
        assertEquals("", profileImage());
    }

    @Test
    public void theStoragePermissionAnswerReachesTheRequestThenTheGalleryPickShows() throws Exception {
        ProfileActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        chooseFromEditIcon(activity, 0);
        answerPermissions(shadow, PERMISSION_DENIED);
        // A denied permission starts no picker.
        assertNull(shadow.getNextStartedActivityForResult());

        chooseFromEditIcon(activity, 0);
        // Grants in the application as well, so any later permission check by the activity agrees
        // with the answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        answerPermissions(shadow, PERMISSION_GRANTED);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The picker is a chooser, sent with request code 21, apart from the camera's 22.
        assertEquals(21, pick.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());

        pickFromGallery(activity, pick, true);
    }

    @Test
    public void aPickedPictureWithNoFilePathStillShows() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ProfileActivity activity = open();
        chooseFromEditIcon(activity, 0);
        pickFromGallery(activity, shadowOf(activity).getNextStartedActivityForResult(), false);
    }

    @Test
    public void theCameraAnswersAScreenRecreatedMeanwhile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        chooseFromEditIcon(controller.get(), 1);
        Uri output = shadowOf(controller.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The provider path "/external_files/a.jpg", for example, maps to a.jpg under external
        // storage, so the file the camera would write exists.
        File file = new File(Environment.getExternalStorageDirectory(), output.getPath().replace("/external_files/", ""));
        Files.copy(Paths.get(PICTURE), file.toPath(), REPLACE_EXISTING);
        Bundle state = new Bundle();
        // Saves state and tears the screen down while the camera is still open.
        controller.saveInstanceState(state).pause().stop().destroy();

        // The new instance gets only the saved Bundle; it must still know the camera's output uri.
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class).setup(state).get();
        readsAs(again, output, file);
        // Called directly because the new instance never started the camera, so receiveResult has
        // no started intent to match; a camera result carries no data intent.
        again.onActivityResult(22, Activity.RESULT_OK, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_upload_iv));
    }

    /** The gallery answers with its own content row (with or without a file path) of a picture. */
    private static void pickFromGallery(Activity activity, ShadowActivity.IntentForResult pick, boolean withPath)
            throws IOException {
        Uri image = Uri.parse("content://gallery.test/images/7");
        File file = File.createTempFile("gallery", ".png");
        Files.copy(Paths.get(PICTURE), file.toPath(), REPLACE_EXISTING);
        // A one-row cursor whose column 0 holds the file path, or null when withPath is false.
        shadowOf(activity.getContentResolver()).setCursor(image, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return withPath ? file.getPath() : null; }
            @Override public void close() { }
        });
        // The content uri is readable either way, which is what lets a pick without a file path
        // still show.
        readsAs(activity, image, file);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        Dialog upload = ShadowDialog.getLatestDialog();
        assertTrue(upload.isShowing());
        // The upload dialog shows the decoded picture, not the default resource.
        assertNotEquals(R.drawable.ic_boy, shadowOf(bitmap(upload.findViewById(R.id.dialog_upload_iv))).getCreatedFromResId());
    }

    @Test
    public void offlineEachActionShowsTheInternetDialogAndSendsNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The internet notice is the only dialog at start, and the profile stays unfilled.
        assertInternetDialogOnly(1);
        assertEquals("", text(activity, R.id.act_prof_tv_first_name));

        activity.findViewById(R.id.act_prof_tv_change_pass).performClick();
        fillPasswords(ShadowDialog.getLatestDialog(), new String[]{"secret123", "newpass1", "newpass1"});
        // Three: the start notice, the password dialog, and a new notice instead of a request.
        assertInternetDialogOnly(3);
        // The old password still works, so the change never reached the server.
        assertTrue(server.call("POST", "api/login", null, "email=rahul@altetro.test&password=secret123").startsWith("200"));

        takePicture(activity).findViewById(R.id.dialog_upload_tv_save).performClick();
        // Six: the edit-icon choice and the upload dialog add two, and the save adds a third
        // internet notice.
        assertInternetDialogOnly(6);

        // Online for the upload, offline when it completes: the server is not told the key.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        takePicture(activity).findViewById(R.id.dialog_upload_tv_save).performClick();
        // Goes offline right after the save click.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StandInServer.waitUntil("internet dialog", () -> isInternetDialog(ShadowDialog.getLatestDialog()));
        assertEquals("", profileImage());
    }

    private ProfileActivity open() {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The first name reads "Rahul", unlike the user name "rahul"; it proves that the profile
        // request has answered.
        StandInServer.waitUntil("profile", () -> "Rahul".equals(text(activity, R.id.act_prof_tv_first_name)));
        return activity;
    }

    /** Picasso hands its results over in batches a little later: the clock must move on. */
    private static void waitForPicasso(String what, BooleanSupplier condition) {
        StandInServer.waitUntil(what, () -> {
            // Each poll moves the main looper clock on by 100 ms before checking.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Bitmap bitmap(View image) {
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    private static boolean showsDefaultPicture(Activity activity) {
        Object drawable = ((ImageView) activity.findViewById(R.id.act_prof_iv)).getDrawable();
        // Before Picasso delivers, the drawable may be null or of another type, so it is checked
        // without casting.
        return drawable instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) drawable).getBitmap()).getCreatedFromResId() == R.drawable.ic_boy;
    }

    private static void fillPasswords(Dialog dialog, String[] form) {
        ((EditText) dialog.findViewById(R.id.dialog_change_pass_et_old_pass)).setText(form[0]);
        ((EditText) dialog.findViewById(R.id.dialog_change_pass_et_new_pass)).setText(form[1]);
        ((EditText) dialog.findViewById(R.id.dialog_change_pass_et_con_pass)).setText(form[2]);
        // The save click runs the form checks, and sends the change when they pass.
        dialog.findViewById(R.id.dialog_change_pass_tv_save).performClick();
    }

    /** The system's permission screen asks for the storage permissions and answers for both. */
    private static void answerPermissions(ShadowActivity shadow, int answer) {
        ShadowActivity.IntentForResult ask = shadow.getNextStartedActivityForResult();
        assertArrayEquals(STORAGE, ask.intent.getStringArrayExtra(PERMISSION_NAMES));
        // Answers for both names with the same result, as the permission screen would.
        shadow.receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra(PERMISSION_NAMES, STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{answer, answer}));
    }

    /** The edit icon's choice: 0 "Select Image", 1 "Take Image", confirmed with Ok. */
    private static void chooseFromEditIcon(Activity activity, int option) {
        activity.findViewById(R.id.act_prof_iv_edit).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks the single-choice row before Ok, so the positive button acts on that option.
        choice.getListView().setItemChecked(option, true);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued on the main looper, so whatever the Ok handler posts has happened
        // before the caller looks for a started activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes a picture through the camera the activity starts; returns the upload dialog. */
    private static Dialog takePicture(ProfileActivity activity) throws IOException {
        chooseFromEditIcon(activity, 1);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(22, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output uri comes from the app's FileProvider authority.
        assertEquals("com.altetro.android.provider", output.getAuthority());
        File file = new File(Environment.getExternalStorageDirectory(), output.getPath().replace("/external_files/", ""));
        Files.copy(Paths.get(PICTURE), file.toPath(), REPLACE_EXISTING);
        readsAs(activity, output, file);
        // A camera result carries no data intent; the activity must read the picture from the
        // output uri.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Dialog upload = ShadowDialog.getLatestDialog();
        assertTrue(upload.isShowing());
        return upload;
    }

    /**
     * The content at uri reads as the file. (Robolectric can read a FileProvider file only with
     * java.io opened to it, which the build does not do.)
     */
    private static void readsAs(Activity activity, Uri uri, File file) {
        // A new stream is opened on each read; the checked IOException is wrapped because the
        // supplier cannot throw it.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    private String profileImage() throws Exception {
        // substring(4) drops the status prefix; the image name sits at data.user_id.profile_image.
        return new JSONObject(server.call("GET", "api/profile", token, null).substring(4))
                .getJSONObject("data").getJSONObject("user_id").getString("profile_image");
    }

    private static boolean isInternetDialog(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // The message view is null for a dialog without the standard message, such as the upload
        // or password dialogs.
        return dialog.isShowing() && message != null
                && message.getText().toString().startsWith("Please check your internet connection");
    }

    /** The latest dialog is the internet notice and no loader (every request shows one) came. */
    private static void assertInternetDialogOnly(int dialogsShown) {
        assertTrue(isInternetDialog(ShadowDialog.getLatestDialog()));
        // The count covers every dialog shown so far in the test.
        assertEquals(dialogsShown, ShadowDialog.getShownDialogs().size());
    }
}
