/*
 * Shows the signed-in user's profile and lets them change their password or replace their profile
 * picture. On creation it injects the session and permissions manager, initializes the AWS mobile
 * client and asks ProfilePresenter for the profile. The presenter answers through the ProfileView
 * methods below. The picture path is: edit icon, source choice, storage permission check, then a
 * gallery pick (request 21) or camera capture (request 22). onActivityResult decodes a
 * downsampled, EXIF-rotated bitmap for a preview dialog, whose save button uploads it to S3 and
 * then has the presenter record the new image key. The fields selectedPosition, fileUri,
 * mediaFilePath and imageBitmap carry state between these separate callbacks.
 */
package com.altetro.android.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.altetro.android.R;
import com.altetro.android.di.AltetroApplication;
import com.altetro.android.presenter.ProfilePresenter;
import com.altetro.android.runtimepermission.PermissionsManager;
import com.altetro.android.runtimepermission.PermissionsResultAction;
import com.altetro.android.util.AppAlertDialogs;
import com.altetro.android.util.AppConstants;
import com.altetro.android.util.AppSession;
import com.altetro.android.util.InternetDetect;
import com.altetro.android.view.ProfileView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ProfilePresenter receives this instance as its view and calls back the loader and response
 * methods; the click listener serves the back row, the change-password text and the edit icon.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, ProfileView {
    private LinearLayout ll_back;
    private TextView tv_change_pass;
    /**
     * iv displays the profile picture; iv_edit opens the picture-source choice.
     */
    private ImageView iv, iv_edit;
    private TextView tv_first_name, tv_last_name, tv_contact_number, tv_user_name, tv_coins;
    private Activity mActivity;
    /**
     * The only type getOutputMediaFile accepts; any other value makes it return null.
     */
    private static final int MEDIA_TYPE_IMAGE = 1;
    private ProgressBar pb;
    /**
     * Content Uri handed to the camera app as EXTRA_OUTPUT; it is kept across recreation in the
     * saved instance state.
     */
    private Uri fileUri;
    /**
     * Last decoded picture; the preview's save button and editProfileResponse both read this field
     * rather than the dialog's bitmap argument.
     */
    private Bitmap imageBitmap;
    /**
     * Filesystem path of the current picture, set by getOutputMediaFileUri for the camera or by
     * the gallery cursor; request 22 and rotateImageIfRequired read it.
     */
    private String mediaFilePath;
    /**
     * mDialog is the progress loader, created on first showLoader and reused afterwards.
     */
    private Dialog changePassDialog, imageDialog, mDialog;
    /**
     * 0 means gallery and 1 means camera, matching the order of the choice list; mediaIntent reads
     * it, possibly later after a permission grant.
     */
    private int selectedPosition;
    /**
     * Null until the injection call in onCreate runs.
     */
    @Inject
    AppSession appSession;
    @Inject
    PermissionsManager permissionsManager;
    /**
     * Both storage permissions must be held before any media intent starts.
     */
    private String[] mPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private ProfilePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_prof);
        mActivity = ProfileActivity.this;
        // The presenter gets this activity both as its view and as its Activity.
        mPresenter = new ProfilePresenter(ProfileActivity.this, mActivity);
        // Injection must precede the appSession use just below and any click that needs
        // permissionsManager.
        AltetroApplication.get(this).getAppComponent().inject(this);
        // Later uploads read this client's configuration and credentials provider, so it must be
        // initialized before the save button is used.
        AWSMobileClient.getInstance().initialize(mActivity).execute();
        initViews();

        // Without a connection only the internet dialog appears; the profile is not requested
        // again later.
        if (InternetDetect.isConnected(mActivity)) {
            mPresenter.getProfile(appSession.getKeyBearerToken());
        } else {
            AppAlertDialogs.showInternetDialog(mActivity);
        }
    }

    private void initViews() {
        ll_back = findViewById(R.id.act_prof_ll_back);
        ll_back.setOnClickListener(this);

        tv_change_pass = findViewById(R.id.act_prof_tv_change_pass);
        tv_change_pass.setOnClickListener(this);

        pb = findViewById(R.id.act_prof_pb);
        iv = findViewById(R.id.act_prof_iv);
        iv_edit = findViewById(R.id.act_prof_iv_edit);

        tv_contact_number = findViewById(R.id.act_prof_tv_contact_number);
        tv_user_name = findViewById(R.id.act_prof_tv_user_name);
        tv_last_name = findViewById(R.id.act_prof_tv_last_name);
        tv_coins = findViewById(R.id.act_prof_tv_coins);
        tv_first_name = findViewById(R.id.act_prof_tv_first_name);
        iv_edit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_prof_iv_edit:
                // Index 0 and 1 become selectedPosition values that mediaIntent maps to gallery
                // and camera.
                String[] mGalloryData = new String[]{"Select Image", "Take Image"};
                new AlertDialog.Builder(mActivity)
                        .setSingleChoiceItems(mGalloryData, 0, null)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The choice list has no listener, so the checked item is read
                                // here; it stays 0 (gallery) if the user never touches it.
                                selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                // When a permission is missing, PermissionsManager asks for it and
                                // calls onGranted once onRequestPermissionsResult forwards the
                                // outcome.
                                if (permissionsManager.hasAllPermissions(mActivity, mPermission)) {
                                    mediaIntent();
                                } else {
                                    permissionsManager.requestPermissionsIfNecessaryForResult(mActivity, mPermission, new PermissionsResultAction() {
                                        @Override
                                        public void onGranted() {
                                            mediaIntent();
                                        }

                                        // A denial ends the picture flow without any message.
                                        @Override
                                        public void onDenied(String permission) {
                                        }
                                    });
                                }
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.act_prof_ll_back:
                finish();
                break;
            case R.id.act_prof_tv_change_pass:
                showChangePassDialog();
                break;
        }
    }

    /**
     * Builds a new dialog on each call and stores it in changePassDialog so changePassResponse can
     * dismiss it.
     */
    private void showChangePassDialog() {
        changePassDialog = new Dialog(mActivity);
        changePassDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        changePassDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        changePassDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        changePassDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        changePassDialog.setContentView(R.layout.dialog_change_pass);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = changePassDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The full-screen size is applied only when the isTablet resource is false; tablets keep
        // the default dialog size.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            window.setAttributes(lp);
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final RelativeLayout mRL = changePassDialog.findViewById(R.id.dialog_change_pass_rl);
        final EditText et_old_pass = changePassDialog.findViewById(R.id.dialog_change_pass_et_old_pass);
        final EditText et_new_pass = changePassDialog.findViewById(R.id.dialog_change_pass_et_new_pass);
        final EditText et_con_pass = changePassDialog.findViewById(R.id.dialog_change_pass_et_con_pass);
        final TextView btnSave = changePassDialog.findViewById(R.id.dialog_change_pass_tv_save);

        // Tapping the root layout outside the form closes the dialog.
        mRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePassDialog.cancel();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After validation passes, the dialog is canceled right after sending, before any
                // response arrives, and also when there is no connection.
                if (checkValidation()) {
                    if (InternetDetect.isConnected(mActivity)) {
                        mPresenter.changePassword(appSession.getKeyBearerToken(), et_old_pass.getText().toString().trim(), et_new_pass.getText().toString().trim());
                    } else {
                        AppAlertDialogs.showInternetDialog(mActivity);
                    }
                    changePassDialog.cancel();
                }
            }

            // Checks run in order: old, new and confirm fields non-empty, then confirm equal to
            // new, all after trimming. The first failure shows a toast and returns false, so "abc
            // " and "abc" count as matching.
            private boolean checkValidation() {
                if (et_old_pass.getText().toString().trim().equals("")) {
                    Toast.makeText(mActivity, "Enter Old Password", Toast.LENGTH_SHORT).show();
                    return false;
                } else if (et_new_pass.getText().toString().trim().equals("")) {
                    Toast.makeText(mActivity, "Enter New Password", Toast.LENGTH_SHORT).show();
                    return false;
                } else if (et_con_pass.getText().toString().trim().equals("")) {
                    Toast.makeText(mActivity, "Confirm New Password", Toast.LENGTH_SHORT).show();
                    return false;
                } else if (!(et_con_pass.getText().toString().trim().equals(et_new_pass.getText().toString().trim()))) {
                    Toast.makeText(mActivity, "New password and confirm password does not match", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    return true;
                }
            }
        });
        changePassDialog.show();
    }

    /**
     * The bitmap argument is only displayed; the save button uploads the imageBitmap field.
     */
    private void showImageDialog(final Bitmap bitmap) {
        imageDialog = new Dialog(mActivity);
        imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        imageDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        imageDialog.setContentView(R.layout.dialog_upload_image);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = imageDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        if (!getResources().getBoolean(R.bool.isTablet)) {
            window.setAttributes(lp);
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final RelativeLayout mRL = imageDialog.findViewById(R.id.dialog_upload_rl);
        final ImageView mIV = imageDialog.findViewById(R.id.dialog_upload_iv);
        final TextView btnSave = imageDialog.findViewById(R.id.dialog_upload_tv_save);

        mIV.setImageBitmap(bitmap);

        mRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageDialog.cancel();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader stays up through the upload; the transfer listener hides it on any
                // state other than IN_PROGRESS or COMPLETED, and on error.
                if (InternetDetect.isConnected(mActivity)) {
                    showLoader();
                    AppConstants.hideKeyboard(mActivity);
                    String imagePath = AppConstants.createImageFromBitmap(imageBitmap);
                    uploadWithTransferUtilityForImage(new File(imagePath));
                } else {
                    AppAlertDialogs.showInternetDialog(mActivity);
                }
                // The preview closes whether or not an upload started.
                imageDialog.cancel();
            }
        });
        imageDialog.show();
    }

    /**
     * Request codes 21 and 22 must match the cases in onActivityResult; any other selectedPosition
     * starts nothing.
     */
    private void mediaIntent() {
        if (selectedPosition == 0) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            startActivityForResult(Intent.createChooser(intent, "Select Picture From Gallery"), 21);
        } else if (selectedPosition == 1) {
            Intent getImageFrom = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Besides the Uri, this call sets mediaFilePath, which the request 22 branch later
            // needs.
            fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
            // A null Uri means the storage folder could not be created.
            if (fileUri == null) {
                Toast.makeText(mActivity, "Error in saving media", Toast.LENGTH_SHORT).show();
                return;
            }
            getImageFrom.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(getImageFrom, 22);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            String[] column = {MediaStore.Video.Media.DATA, MediaStore.Images.Media.DATA};
            switch (requestCode) {
                case 21:
                    Uri selectedImageUri = data.getData();
                    Cursor cursor = getContentResolver().query(selectedImageUri, column, null, null, null);
                    cursor.moveToFirst();
                    // column[0] is the one read; both array entries name the same
                    // MediaColumns.DATA file-path column.
                    int columnIndex = cursor.getColumnIndex(column[0]);
                    // This may be null for providers that expose no file, and
                    // rotateImageIfRequired then leaves the picture unrotated.
                    mediaFilePath = cursor.getString(columnIndex);
                    cursor.close();
                    Log.e("PATH", "" + mediaFilePath);
                    try {
                        // Decoding reads the Uri, while the rotation reads EXIF from
                        // mediaFilePath.
                        imageBitmap = handleSamplingAndRotationBitmap(mActivity, selectedImageUri);
                        showImageDialog(imageBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 22:
                    // A camera result carries no data, so the Uri is rebuilt from the path chosen
                    // before capture. The authority must match the one used in
                    // getOutputMediaFileUri.
                    Uri fileUriPath = FileProvider.getUriForFile(mActivity, getApplicationContext().getPackageName() + ".provider", new File(mediaFilePath));
                    try {
                        imageBitmap = handleSamplingAndRotationBitmap(mActivity, fileUriPath);
                        showImageDialog(imageBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets PermissionsManager run the pending onGranted or onDenied action.
        permissionsManager.notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // fileUri and mediaFilePath are saved because the activity can be recreated while the
        // camera app is in front.
        outState.putParcelable("file_uri", fileUri);
        outState.putString("media_file_path", mediaFilePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring these lets request 22 find the captured file after the activity was recreated
        // behind the camera.
        fileUri = savedInstanceState.getParcelable("file_uri");
        mediaFilePath = savedInstanceState.getString("media_file_path");
    }

    /**
     * This method also stores the file path in mediaFilePath. The returned content Uri uses the
     * packageName + ".provider" authority, which must match a FileProvider declaration.
     */
    public Uri getOutputMediaFileUri(int type) {
        File mediaFile = getOutputMediaFile(type);
        if (mediaFile == null) {
            return null;
        }
        mediaFilePath = mediaFile.getPath();
        Log.e("fileUriPath", mediaFilePath);
        return FileProvider.getUriForFile(mActivity, getApplicationContext().getPackageName() + ".provider", mediaFile);
    }

    /**
     * Returns null when the folder cannot be created or the type is not MEDIA_TYPE_IMAGE;
     * getOutputMediaFileUri then returns null too.
     */
    private static File getOutputMediaFile(int type) {
        // The folder sits at the root of external storage and is created on first use; an existing
        // folder is reused.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "/" + "Altetro");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Hello Camera", "Oops! Failed create "
                        + "Hello Camera" + " directory");
                return null;
            }
        }
        // The file is only named here; the camera app writes it through EXTRA_OUTPUT.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }
        return mediaFile;
    }

    /**
     * Decodes in two passes: a bounds-only pass fills outWidth and outHeight without pixels, then
     * the stream is reopened because the first one is consumed, and the image is decoded with a
     * sample size aimed at 512x512. The result is then rotated according to EXIF.
     */
    public Bitmap handleSamplingAndRotationBitmap(Context context, Uri selectedImage)
            throws IOException {
        int MAX_HEIGHT = 512;
        int MAX_WIDTH = 512;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream imageStream = context.getContentResolver().openInputStream(selectedImage);
        Bitmap img = BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();

        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        options.inJustDecodeBounds = false;
        imageStream = context.getContentResolver().openInputStream(selectedImage);
        img = BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();
        img = rotateImageIfRequired(context, img, selectedImage);
        return img;
    }

    /**
     * Example 4000x3000 against 512x512: the ratios round to 6 and 8, so the minimum is 6. Then
     * 12,000,000 / 36 = 333,333 pixels is within the 524,288 cap, so 6 is returned. A 600x400
     * image gives ratios of 1 and 1 and stays at 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
            // Keep the decoded pixel count within twice the requested area
            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            // The sample size grows one step at a time until the decoded area fits the cap.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    private Bitmap rotateImageIfRequired(Context context, Bitmap img, Uri selectedImage) throws IOException {
        // Orientation comes from the file at mediaFilePath; the context and Uri parameters are not
        // used. A picked image with no file path (a cloud or document provider) is kept as it is.
        if (mediaFilePath == null) {
            return img;
        }
        ExifInterface ei = new ExifInterface(mediaFilePath);
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        // Only the plain 90, 180 and 270 orientations are turned; mirrored, normal or undefined
        // values return the bitmap as decoded.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }

    /**
     * The rotated copy is filtered, and the input is recycled, so callers must use only the
     * returned bitmap.
     */
    private static Bitmap rotateImage(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return rotatedImg;
    }

    private void uploadWithTransferUtilityForImage(final File file) {
        // Objects are stored under the session's key id as a prefix, for example id/IMG_x.jpg; the
        // same key is later sent to editImage.
        final String imageKey = appSession.getKeyId() + "/" + file.getName();

        Log.e("imageKey", imageKey);
        // A new TransferUtility and S3 client are built for each upload from the AWSMobileClient
        // state set up in onCreate.
        TransferUtility transferUtility = TransferUtility.builder().context(getApplicationContext())
                .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                .s3Client(new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider()))
                .build();

        TransferObserver uploadObserver = transferUtility.upload(imageKey, file);

        uploadObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED moves on to the server update. IN_PROGRESS keeps the loader up;
                // every other state hides it.
                if (TransferState.COMPLETED == state) {
                    if (InternetDetect.isConnected(mActivity)) {
                        mPresenter.editImage(appSession.getKeyBearerToken(), imageKey);
                    } else {
                        hideLoader();
                        AppAlertDialogs.showInternetDialog(mActivity);
                    }
                } else if (TransferState.IN_PROGRESS != state) {
                    hideLoader();
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // For example 512,000 of 1,024,000 bytes gives 50; a total of zero yields NaN,
                // which the int cast turns into 0.
                int percentage = (int) ((float) bytesCurrent / bytesTotal * 100.0F);
                Log.d("YourActivity", "ID:" + id + " bytesCurrent: " + bytesCurrent
                        + " bytesTotal: " + bytesTotal + " " + percentage + "%");
            }

            @Override
            public void onError(int id, Exception ex) {
                // The loader is hidden here as well as on failure states in onStateChanged, which
                // is harmless since hideLoader only dismisses a showing dialog.
                Toast.makeText(mActivity, "Error in uploading media", Toast.LENGTH_SHORT).show();
                hideLoader();
            }
        });
    }

    @Override
    public void showLoader() {
        // Nothing is shown for a destroyed or finishing activity; otherwise the single loader
        // dialog is created once and re-shown as needed.
        if (!mActivity.isDestroyed() && !mActivity.isFinishing()) {
            if (mDialog == null) {
                mDialog = AppAlertDialogs.showDialog(mActivity, false);
                mDialog.show();
            } else {
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            }
        }
    }

    @Override
    public void hideLoader() {
        // Runs from onDestroy too; isDestroyed is still false there because super.onDestroy runs
        // after it, so a finishing activity still dismisses its loader.
        if (!mActivity.isDestroyed()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    @Override
    public void changePassResponse(int responseCode, String responseBody) {
        Log.e("Response Code", ">>" + responseCode);
        Log.e("Response Body", ">>" + responseBody);
        try {
            if (responseCode == 200) {
                JSONObject jsonObject = new JSONObject(responseBody);
                Toast.makeText(mActivity, "Password changed successfully", Toast.LENGTH_LONG).show();
                changePassDialog.dismiss();
            } else if (responseCode == 400) {
                Toast.makeText(mActivity, "Your old password is wrong.", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("JSONException", "" + e.getMessage());
        }
    }

    @Override
    public void editProfileResponse(int responseCode, String responseBody) {
        Log.e("Response Code", ">>" + responseCode);
        Log.e("Response Body", ">>" + responseBody);
        try {
            if (responseCode == 200) {
                JSONObject jsonObject = new JSONObject(responseBody);
                Toast.makeText(mActivity, "Image update successfully", Toast.LENGTH_LONG).show();
                iv.setImageBitmap(imageBitmap);
                if (imageDialog != null && imageDialog.isShowing()) {
                    imageDialog.cancel();
                }
            } else {
                Toast.makeText(mActivity, "Error", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("JSONException", "" + e.getMessage());
        }
    }

    @Override
    public void getProfileResponse(int responseCode, String responseBody) {
        Log.e("Profile Response Code", ">>" + responseCode);
        Log.e("Profile Response Body", ">>" + responseBody);
        if (responseCode == 200) {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                JSONObject jsonObjectUser = jsonObjectData.getJSONObject("user_id");
                JSONObject jsonObjectWallet = jsonObjectData.getJSONObject("wallet_id");
                int amountWallet = jsonObjectWallet.getInt("amount");
                String userName = jsonObjectUser.get("user_name").toString();
                String profileImage = jsonObjectUser.get("profile_image").toString();
                String first_name = jsonObjectData.get("first_name").toString();
                String last_name = jsonObjectData.get("last_name").toString();
                String contact = jsonObjectData.get("contact").toString();

                // The session copy is updated before the views, with the wallet amount stored as a
                // string.
                appSession.setNameAndAmount(userName, first_name, last_name, String.valueOf(amountWallet));
                tv_first_name.setText(first_name);
                tv_last_name.setText(last_name);
                tv_user_name.setText(userName);
                tv_contact_number.setText(contact);
                tv_coins.setText(String.valueOf(amountWallet));

                // An empty image string shows the default drawable. Otherwise the image loads at
                // 200x200 center-cropped, scaled down only, with the progress bar shown until
                // Picasso reports back.
                if (profileImage.equals("")) {
                    Picasso.get().load(R.drawable.ic_boy).into(iv);
                } else {
                    pb.setVisibility(View.VISIBLE);
                    Picasso.get()
                            .load(profileImage)
                            .resize(200, 200)
                            .centerCrop()
                            .onlyScaleDown()
                            .into(iv, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    pb.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception ex) {
                                    pb.setVisibility(View.GONE);
                                    // A failed load falls back to the same default drawable.
                                    Picasso.get().load(R.drawable.ic_boy).into(iv);
                                }
                            });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("JSONException", "" + e.getMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The loader is dismissed before super.onDestroy, while isDestroyed still returns false.
        hideLoader();
        super.onDestroy();
    }
}
