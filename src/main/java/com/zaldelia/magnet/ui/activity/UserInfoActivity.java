/*
 * Shows the stored user's profile and lets the user change the avatar and gender here, and the
 * other fields on separate screens. The text fields are read from the first LitePal UserBean row
 * in onResume. The avatar is loaded from that row with Glide in initData. Choosing an avatar runs
 * in this order: a bottom dialog, then an AndPermission request, then a camera or gallery intent,
 * then onActivityResult. onActivityResult records the image in mFilePath and uploads it, and a
 * successful reply writes the server's avatar path back into the stored row. A gender pick is
 * posted at once and saved to the row when the request succeeds.
 */
package com.zaldelia.magnet.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseImmersiveActivity;
import com.zaldelia.magnet.callback.DialogCallback;
import com.zaldelia.magnet.callback.JsonCallback;
import com.zaldelia.magnet.entity.BaseBean;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.util.Util;
import com.zaldelia.magnet.widget.GlideApp;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.SettingService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class UserInfoActivity extends BaseImmersiveActivity {

    /**
     * Request codes for startActivityForResult, switched on in onActivityResult; httpUploadAvatar
     * also uses them, and only REQUEST_ALBUM makes it write a compressed copy before sending.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_ALBUM = 1;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_career)
    TextView tvUserCareer;
    @BindView(R.id.tv_stock_age)
    TextView tvStockAge;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    /**
     * Path of the image to upload. onActivityResult sets it before httpUploadAvatar reads it, and
     * for gallery picks it is then replaced by the compressed copy's path.
     */
    private String mFilePath = "";
    /**
     * Given to every permission request so that AndPermission routes its rationale step to
     * showRationaleDialog; the executor passed in lets that dialog resume or abort the pending
     * request.
     */
    private Rationale mRationale = new Rationale() {
        @Override
        public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
            showRationaleDialog(executor, permissions);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result skips both the image handling and the upload.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // The capture intent is started without EXTRA_OUTPUT, so the image comes back
                    // as a bitmap in the "data" extra. That bitmap is saved as JPEG at quality 100
                    // in the magnet folder of external storage, named after the current time in
                    // milliseconds, and is shown directly.
                    Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                    mFilePath = Environment.getExternalStorageDirectory() + "/magnet/" + System.currentTimeMillis() + ".jpg";
                    Util.saveBitmap(imageBitmap, mFilePath, Bitmap.CompressFormat.JPEG, false, 100);
                    ivAvatar.setImageBitmap(imageBitmap);
                    break;

                case REQUEST_ALBUM:
                    // Turns the gallery content Uri into a file path by reading the MediaStore
                    // DATA column of the first row, then decodes and shows that file.
                    Uri selectedImage = data.getData();
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};
                    Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePathColumns[0]);
                    mFilePath = c.getString(columnIndex);
                    showImage();
                    c.close();
                    break;

                default:
                    break;

            }
            // Runs for every OK result, after the switch has set mFilePath, so the upload always
            // sends the image just chosen.
            httpUploadAvatar(requestCode);
        }
    }

    /**
     * Sends mFilePath as the multipart "file" parameter. For gallery picks it first writes a JPEG
     * copy at quality 5, named with the current time plus 100 ms. If the JSON code is 0, the
     * "data" string is stored as the avatar of the first UserBean. Any other code shows the
     * server's "message" as a toast, and a body that is not valid JSON is only printed.
     */
    private void httpUploadAvatar(int requestCode) {
        if (requestCode == REQUEST_ALBUM) {
            mFilePath = compressImage(mFilePath,
                    Environment.getExternalStorageDirectory() + "/magnet/" +
                            (System.currentTimeMillis() + 100) + ".jpg", 5);
        }

        OkGo.<String>post("http://api.magnet.example:80/Api/OperUser/changAvatr")
                .tag(mContext)
                .params("file", new File(mFilePath))
                .execute(new DialogCallback<String>(mContext, "头像上传中...") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.getInt("code") == 0) {
                                String avatarPath = jsonObject.getString("data");
                                UserBean userBean = DataSupport.findFirst(UserBean.class);
                                userBean.setAvatar(avatarPath);
                                userBean.save();
                            } else {
                                Util.showToast(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Decodes filePath and encodes it again as JPEG at the given quality (0 to 100) into
     * targetPath. It creates missing parent folders, or deletes a file already at that path. Any
     * exception, including the one raised when the decode returns null, returns the original
     * filePath so the caller still has a file to send; otherwise it returns the target path.
     */
    public static String compressImage(String filePath, String targetPath, int quality) {
        Bitmap bm = BitmapFactory.decodeFile(filePath);
        File outputFile = new File(targetPath);
        try {
            if (!outputFile.exists()) {
                outputFile.getParentFile().mkdirs();
            } else {
                outputFile.delete();
            }
            FileOutputStream out = new FileOutputStream(outputFile);
            bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
        } catch (Exception e) {
            return filePath;
        }
        return outputFile.getPath();
    }

    /**
     * Decodes the whole file at mFilePath into the avatar view, so mFilePath must be set first.
     */
    private void showImage() {
        Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
        ivAvatar.setImageBitmap(bitmap);
    }

    @Override
    protected void initEvents() {

    }

    /**
     * Reads the stored row again each time the screen comes back, so changes saved to it while
     * another screen was on top are shown. An empty share number shows "0" with no year suffix.
     * sexType 1 shows the first gender label, and any other value shows the second.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        tvUserName.setText(userBean.getRealName());
        tvUserCareer.setText(userBean.getCareer());
        if (TextUtils.isEmpty(userBean.getShareNum())) {
            tvStockAge.setText("0");
        } else {
            tvStockAge.setText(userBean.getShareNum() + "年");
        }
        tvPhone.setText(userBean.getMobile());
        tvGender.setText(userBean.getSexType() == 1 ? "男" : "女");
    }

    /**
     * Loads the avatar only when the stored value is not empty. A value without "http" is treated
     * as a server-relative path and prefixed with the API host, so "/upload/a.jpg" becomes that
     * host followed by "/upload/a.jpg". The default avatar shows while loading, and a different
     * drawable shows on error.
     */
    @Override
    protected void initData() {
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        if (!TextUtils.isEmpty(userBean.getAvatar())) {
            String avatar = userBean.getAvatar();
            if (avatar != null && !avatar.contains("http")) {
                avatar = "http://api.magnet.example:80" + avatar;
            }
            GlideApp.with(mContext)
                    .load(avatar)
                    .placeholder(R.drawable.ic_default_avatar)
                    .error(R.drawable.ic_about_us)
                    .into(ivAvatar);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }


    /**
     * Avatar and gender are edited on this screen. Name and career open ModifyUserInfoActivity
     * with a title, an endpoint and a parameter key. Stock age and phone open their own screens,
     * and the phone screen receives the number currently shown.
     */
    @OnClick({R.id.ll_user_career, R.id.ll_avatar, R.id.ll_user_name, R.id.ll_stock_age, R.id.ll_phone, R.id.ll_gender})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_avatar:
                showSelectAvatarDialog();
                break;
            case R.id.ll_gender:
                showGenderPickerView();
                break;
            case R.id.ll_user_career:
                ModifyUserInfoActivity.start(mContext, "职业信息", "http://api.magnet.example:80/Api/OperUser/changTionName", "occupation");
                break;
            case R.id.ll_user_name:
                ModifyUserInfoActivity.start(mContext, "用户姓名", "http://api.magnet.example:80/Api/OperUser/changName", "name");
                break;
            case R.id.ll_stock_age:
                ActivityUtils.startActivity(ModifyStockAgeActivity.class);
                break;

            case R.id.ll_phone:
                ModifyPhoneActivity.start(mContext, tvPhone.getText().toString());
                break;

        }
    }

    /**
     * Picker over two labels. The chosen index is shown at once and sent as index + 1, so 0 gives
     * sex 1 and 1 gives sex 2. This matches onResume, which shows the first label for sexType 1.
     */
    private void showGenderPickerView() {
        final String[] genders = {"男", "女"};
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tvGender.setText(genders[options1]);
                httpModifySex(options1 + 1);
            }
        }).build();
        pvOptions.setPicker(Arrays.asList(genders), null, null);
        pvOptions.show();
    }

    /**
     * The picker has already changed the label; only a successful response stores the new sex in
     * the first UserBean, which is what the next onResume displays.
     */
    private void httpModifySex(final int sex) {
        OkGo.<BaseBean<Void>>post("http://api.magnet.example:80/Api/OperUser/changSex")
                .tag(mContext)
                .params("sex", sex)
                .execute(new JsonCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<Void>> response) {
                        UserBean userBean = DataSupport.findFirst(UserBean.class);
                        userBean.setSexType(sex);
                        userBean.save();
                    }
                });
    }


    /**
     * Bottom sheet with camera, album and cancel; the dialog closes before any branch runs. Camera
     * asks for CAMERA and READ_EXTERNAL_STORAGE, and album asks only for READ_EXTERNAL_STORAGE.
     * checkAndRequestPermission relies on that argument count to pick the intent.
     */
    private void showSelectAvatarDialog() {
        new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_fragment_select_avatar)
                .setScreenWidthAspect(mContext, 1.0f)
                .setGravity(Gravity.BOTTOM)
                .setDimAmount(0.6f)
                .setCancelableOutside(false)
                .setCancelable(true)
                .addOnClickListener(R.id.tv_camera, R.id.tv_album, R.id.tv_cancel)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder bindViewHolder) {

                    }
                })
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        tDialog.dismiss();
                        switch (view.getId()) {
                            case R.id.tv_camera:
                                checkAndRequestPermission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
                                break;
                            case R.id.tv_album:
                                checkAndRequestPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                                break;
                            case R.id.tv_cancel:
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Rationale dialog built on the dialog_delete layout. Its description lists the requested
     * permissions as readable names, joined by a comma and a newline. Sure calls
     * executor.execute() to continue the request, and cancel calls executor.cancel() to abort it.
     */
    private void showRationaleDialog(final RequestExecutor executor, final List<String> permissions) {
        new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_delete)
                .setScreenWidthAspect(mContext, 0.8f)
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.6f)
                .setCancelableOutside(false)
                .setCancelable(true)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                })
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder bindViewHolder) {
                        bindViewHolder.setText(R.id.tv_title, getString(R.string.hint));
                        bindViewHolder.setText(R.id.tv_desc, "需要同意" + TextUtils.join(",\n", Permission.transformText(mContext, permissions)) + "权限");
                    }
                })
                .addOnClickListener(R.id.btn_cancel, R.id.btn_sure)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        tDialog.dismiss();
                        switch (view.getId()) {
                            case R.id.btn_cancel:
                                executor.cancel();
                                break;
                            case R.id.btn_sure:
                                executor.execute();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Starts the camera only if some activity can handle the capture intent; otherwise nothing
     * starts and onActivityResult is never reached.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_CAMERA);
        }
    }

    /**
     * Same guard for picking from the external images collection, answered under REQUEST_ALBUM.
     */
    private void dispatchTakeAlbumIntent() {
        Intent pickAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (pickAlbumIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(pickAlbumIntent, REQUEST_ALBUM);
        }
    }


    /**
     * On grant, the intent is chosen from the varargs length, not from the granted list. On
     * denial, the settings dialog appears only if a permission is denied for good; a denial that
     * can still be asked again does nothing.
     */
    private void checkAndRequestPermission(final String... permission) {
        AndPermission.with(mContext)
                .permission(permission)
                .rationale(mRationale)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // two permissions mean the camera was requested, one means the album
                        if (permission.length == 2) {
                            dispatchTakePictureIntent();
                        } else if (permission.length == 1) {
                            dispatchTakeAlbumIntent();
                        }

                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            showSettingDialog();
                        }
                    }
                })
                .start();
    }


    /**
     * Offers the app's permission settings page through SettingService. Sure opens that page,
     * while cancel cancels the setting request and also closes this activity.
     */
    private void showSettingDialog() {
        final SettingService settingService = AndPermission.permissionSetting(mContext);
        new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_delete)
                .setScreenWidthAspect(mContext, 0.8f)
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.6f)
                .setCancelableOutside(false)
                .setCancelable(true)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                })
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder bindViewHolder) {
                        bindViewHolder.setText(R.id.tv_title, getString(R.string.hint));
                        bindViewHolder.setText(R.id.tv_desc, "拍照需要使用相机权限~");
                    }
                })
                .addOnClickListener(R.id.btn_cancel, R.id.btn_sure)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        tDialog.dismiss();
                        switch (view.getId()) {
                            case R.id.btn_cancel:
                                settingService.cancel();
                                finish();
                                break;
                            case R.id.btn_sure:
                                settingService.execute();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create()
                .show();
    }

}
