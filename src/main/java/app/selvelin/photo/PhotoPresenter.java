/*
 * Gets a photo from the camera or gallery, compresses it, uploads it and registers the uploaded
 * URL as a report. takePhoto and pickPhoto install a permission callback on permissionHelper; once
 * granted, it starts a camera or pick activity. handleActivityResult turns the returned data into
 * a local file path for uploadPhoto, which compresses the file on the task dispatcher and posts it
 * with an ImageUploadCallback. On success that callback calls uploadImageUrl, whose ReportCallback
 * continues the chain. saveReportImage is a separate request that adds a report and asks the view
 * for a share link.
 */
package app.selvelin.photo;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.lib.compress.callback.CompressCallback;
import app.lib.compress.callback.MainThreadCallback;
import app.lib.compress.config.CompressConfig;
import app.lib.compress.config.CompressConfigBuilder;
import app.lib.compress.dispatch.TaskDispatcher;
import app.lib.compress.manager.CompressTaskManager;
import app.lib.compress.task.CompressTask;
import app.lib.compress.task.FileCompressTask;
import app.main.App;
import app.pay.api.ApiRequests;
import app.mvp.MvpView;
import app.net.json.ApiConfig;
import app.selvelin.report.presenter.ReportListView;
import app.selvelin.report.presenter.ReportPresenterBase;
import app.lib.permission.PermissionCallback;
import app.lib.permission.PermissionRequester;

import com.lzy.okgo.request.PostRequest;

import g.i.a.d.f_2;
import g.i.a.k.ResponseParser;

import java.io.File;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.R;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.activity.TakeSelvelinPhotoCameraActivity;

import org.json.JSONObject;

public final class PhotoPresenter extends ReportPresenterBase {

    /**
     * One requester serves both takePhoto and pickPhoto, and each call overwrites its callback, so
     * a permission result is handled by whichever handler was installed last.
     */
    public PermissionRequester permissionHelper = new PermissionRequester();

    /**
     * Set back to 0 by ImageUploadCallback once an upload reply parses into a bean.
     */
    public int retryCount;

    // 拍照上传参数
    public File cameraFile = new File("");
    /**
     * Written together with cameraFile just before the system camera starts, and read by
     * handleActivityResult for request code 1 when the SDK is below N.
     */
    public Uri photoUri;
    // 上传图片路径
    public String photoPath = "";

    /**
     * Static so ImageUploadCallback can call it with the URL the media service returned. It posts
     * a JSON body holding that URL and a fixed business tag, and ReportCallback gets the reply
     * along with the same URL.
     */
    public static void uploadImageUrl(PhotoPresenter presenter, String imageUrl) {
        ReportCallback callback = new ReportCallback(presenter, imageUrl);
        String url = "https://hand-service.example" + "/hand/uploadImgUrl";
        // JSONObject.quote wraps the URL in double quotes and escapes quotes and backslashes
        // inside it, so the hand-built body stays valid JSON whatever the URL holds.
        new PostRequest<String>(url).headers(ApiRequests.buildHeaders())
                .upJson("{\"url\":" + JSONObject.quote(imageUrl) + ",\"business\":\"Android_\u770b\u624b\u76f8\"}")
                .execute(callback);
    }

    @Override
    public void start() {
    }

    @Override
    public void takePhoto() {
        handleTakePhotoPermissions();
    }

    /**
     * The callback is assigned before request is called so the result forwarded later through
     * onRequestPermissionsResult reaches this handler. The request asks for the camera and both
     * storage permissions under request code 8.
     */
    private void handleTakePhotoPermissions() {
        permissionHelper.callback = new PermissionCallback() {
            @Override
            public void onGranted() {
                // From Lollipop on, the in-app camera activity is used and its result comes back
                // under request code 10001 with the file path in an extra. Older versions fall
                // back to the system camera under request code 1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Activity act = PhotoPresenter.this.activity;
                    if (act != null) {
                        act.startActivityForResult(AnkoInternals.createIntent(act, TakeSelvelinPhotoCameraActivity.class, new Pair[0]), 10001);
                    }
                } else {
                    try {
                        Activity act = PhotoPresenter.this.activity;
                        File externalCacheDir;
                        String cacheDir = act != null && (externalCacheDir = act.getExternalCacheDir()) != null
                                ? externalCacheDir.getPath()
                                : null;
                        // The capture target sits in the external cache directory and is named
                        // after the current time in milliseconds, so each shot gets a new file.
                        cameraFile = new File(cacheDir + File.separator + System.currentTimeMillis() + ".jpg");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Activity providerActivity = PhotoPresenter.this.activity;
                            photoUri = providerActivity != null
                                    ? FileProvider.getUriForFile(providerActivity, "oms.mmc.fortunetelling.gmpay.measuringtools.palmistrymasters.fileprovider", cameraFile)
                                    : null;
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            photoUri = Uri.fromFile(cameraFile);
                        }
                        // EXTRA_OUTPUT makes the camera app write the image to photoUri, which is
                        // why handleActivityResult rebuilds the path from cameraFile or photoUri
                        // instead of reading the result intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        Activity starter = PhotoPresenter.this.activity;
                        if (starter != null) {
                            starter.startActivityForResult(intent, 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDenied(String[] deniedPermission) {
                // Shows one toast per denied permission, the permission name followed by the
                // denial text; a null array shows nothing.
                if (deniedPermission != null) {
                    for (int i = 0; i < deniedPermission.length; i++) {
                        ReportListView view = PhotoPresenter.this.view;
                        if (view != null) {
                            String denied = deniedPermission[i];
                            int resId = R.string.ksx_denied_permission;
                            String message = App.getInstance().getResources().getString(resId);
                            view.showToast(denied + message);
                        }
                    }
                }
            }
        };

        permissionHelper.activity = activity;
        permissionHelper.request(activity,
                8,
                null,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    @Override
    public void pickPhoto() {
        handleAlbumPermissions();
    }

    /**
     * Installs the gallery handler the same way as the camera one, with the same request code 8
     * and the same three permissions.
     */
    private void handleAlbumPermissions() {
        permissionHelper.callback = new PermissionCallback() {
            @Override
            public void onGranted() {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    Activity act = PhotoPresenter.this.activity;
                    if (act != null) {
                        act.startActivityForResult(intent, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied(String[] deniedPermission) {
                if (deniedPermission != null) {
                    for (int i = 0; i < deniedPermission.length; i++) {
                        ReportListView view = PhotoPresenter.this.view;
                        if (view != null) {
                            String denied = deniedPermission[i];
                            int resId = R.string.ksx_denied_permission;
                            String message = App.getInstance().getResources().getString(resId);
                            view.showToast(denied + message);
                        }
                    }
                }
            }
        };

        permissionHelper.activity = activity;
        permissionHelper.request(activity,
                8,
                null,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    /**
     * Forwards the system result to permissionHelper, whose callback is whichever of the camera
     * and gallery handlers was installed last.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    this.photoPath = cameraFile.toString();
                } else if (photoUri != null) {
                    String uri = photoUri.getEncodedPath();
                    if (uri != null) {
                        this.photoPath = uri;
                    }
                }
                // An empty photoPath, as the field starts out, ends here without an upload.
                if (photoPath.length() == 0) return;
                uploadPhoto(photoPath);
            } else if (requestCode == 2) {
                if (data != null) {
                    if (data.getData() == null) {
                        Log.e("PhotoUpload", "uri == null");
                        return;
                    }
                    Activity activity = this.activity;
                    Uri uri = data.getData();
                    String path = null;
                    // Media document ids look like "image:123", and the part after the colon is
                    // the MediaStore row id. Numeric download document ids are appended to the
                    // public downloads Uri.
                    if (DocumentsContract.isDocumentUri(activity, uri)) {
                        String docId = DocumentsContract.getDocumentId(uri);
                        if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                            String id = docId.split(":")[1];
                            // The id is bound as a selection argument for _ID=? rather than pasted
                            // into the query text.
                            String selection = MediaStore.Images.Media._ID + "=?";
                            String[] selectionArgs = {id};
                            path = k.a.g1.c_2.l(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
                        } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                            try {
                                // Long.valueOf throws NumberFormatException for a non-numeric id.
                                // The exception is caught, path stays null, and the method returns
                                // below without uploading.
                                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                                path = k.a.g1.c_2.l(activity, contentUri, null, null);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                        path = k.a.g1.c_2.l(activity, uri, null, null);
                    } else if ("file".equals(uri.getScheme())) {
                        path = uri.getPath();
                    }
                    // path stays null for an unrecognised authority or scheme, and nothing is
                    // uploaded.
                    if (path == null) return;
                    this.photoPath = path;
                    uploadPhoto(path);
                }
            } else if (requestCode == 10001) {
                if (data != null) {
                    // The in-app camera activity returns the saved file path under the
                    // key_photo_path extra. Without that extra nothing is uploaded, and this
                    // branch never writes photoPath.
                    String pathName = data.getStringExtra("key_photo_path");
                    if (pathName == null) return;
                    uploadPhoto(pathName);
                }
            }
        }
    }

    /**
     * Compresses the file at photoPath in the background and, once a compressed path comes back,
     * uploads that file to the media service. The method itself returns as soon as the task is
     * posted.
     */
    public final void uploadPhoto(String photoPath) {
        new File(photoPath).length();
        StringBuilder tag = new StringBuilder();
        CompressConfig config = new CompressConfigBuilder().config;
        final CompressTask imageRequest = new FileCompressTask(photoPath, config);
        CompressTaskManager taskManager = CompressTaskManager.Holder.INSTANCE;
        String tagStr = tag.toString();
        if (tagStr != null && !tagStr.isEmpty()) {
            taskManager.tasks.put(tagStr, imageRequest);
        }
        // Receives the compressed file path; a null result stops the chain before any loading
        // indicator or request.
        final CompressCallback fileCallback = new CompressCallback() {
            @Override
            public void onResult(Object obj) {
                String path = (String) obj;
                if (path != null) {
                    new File(path).length();
                    PhotoPresenter presenter = PhotoPresenter.this;
                    MvpView view = presenter.view;
                    if (view != null) {
                        view.showLoading(null);
                    }
                    ReportListView view1 = presenter.view;
                    if (view1 != null) {
                        // The view gets code 1 here. ImageUploadCallback later passes 2 with the
                        // local path on success, or -1 with a message on failure, through the same
                        // c_2.B call.
                        k.a.g1.c_2.B(view1, 1, null, 0, null, null, null, 60, null);
                    }
                    ImageUploadCallback callback = new ImageUploadCallback(presenter, path);
                    PostRequest<String> request = new PostRequest<>("https://app-media.service.example/app/image");
                    // The auth headers are built from the host, method and path of this same URL,
                    // so those values are kept in step with it.
                    request.headers(ApiRequests.buildHeaders())
                            .headers(ApiConfig.buildAuthHeaders("app-media.service.example", request.getMethod().toString(), "/app/image"))
                            .params("file", new File(path))
                            .execute(callback);
                }
            }
        };
        // The callback is attached before the task is posted so it is already in place when the
        // dispatcher runs the compression.
        imageRequest.callback = new MainThreadCallback<>(fileCallback);
        TaskDispatcher.Holder.INSTANCE.handler.post(imageRequest);
    }

    @Override
    public void saveReportImage(String uniqueId, String covertName, String reportId, String version) {
        MvpView loadingView = view;
        if (loadingView != null) {
            loadingView.showLoading(null);
        }
        f_2 callback = new f_2() {
            @Override
            public void a() {
                MvpView view = PhotoPresenter.this.view;
                if (view != null) {
                    view.dismissLoading();
                }
            }

            // After the base handling, shows the message parsed from the response as a toast.
            @Override
            public void c(g.i.a.i.a<String> response) {
                super.c(response);
                MvpView view = PhotoPresenter.this.view;
                if (view != null) {
                    view.showToast(g.i.a.k.ResponseParser.parse(response).message);
                }
            }

            @Override
            public void d(g.i.a.i.a<String> response) {
                // Only a non-null body is required; its content is not inspected before the share
                // link is shown.
                if (null == response || null == response.a) {
                    return;
                }

                ReportListView view = PhotoPresenter.this.view;
                if (view != null) {
                    view.showShareUrl(uniqueId, reportId);
                }
            }
        };
        PostRequest<String> request = new PostRequest<>("https://api.service.example/hands/report/add");
        request.headers(ApiRequests.buildHeaders());
        String host = ApiConfig.getHost();
        // Three header sets are stacked: the common headers, auth headers built for getHost() with
        // this path and method, then the extra auth headers from ApiRequests.
        request.headers(ApiConfig.buildAuthHeaders(host, request.getMethod().toString(), "/hands/report/add"))
                .headers(ApiRequests.getAuthHeaders())
                .params("version", version)
                .params("report_id", reportId)
                .params("name", covertName)
                .execute(callback);
    }

}
