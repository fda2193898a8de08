/*
 * Shows a counselor's profile and sections and offers phone, WeChat, QQ and email contact dialogs.
 * The profile is loaded by a POST request using the id from the launch intent. initView builds an
 * empty section list and adapter. The request callback in initData fills the header views, stores
 * the counselor in info and hands the sections to the adapter. Contact taps are ignored until info
 * is set; the phone tap goes through an AndPermission CALL_PHONE request first, and only a grant
 * opens its dialog.
 */
package com.zaldelia.magnet.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseImmersiveActivity;
import com.zaldelia.magnet.callback.JsonCallback;
import com.zaldelia.magnet.entity.BaseBean;
import com.zaldelia.magnet.entity.CounselorInfo;
import com.zaldelia.magnet.entity.CounselorSection;
import com.zaldelia.magnet.entity.CounselorWrap;
import com.zaldelia.magnet.ui.adapter.CounselorAdapter;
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

import java.util.ArrayList;
import java.util.List;

public class CounselorActivity extends BaseImmersiveActivity {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_occupation)
    TextView tvOccupation;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Starts empty and is given to the adapter when initView constructs it; sections from the
     * server reach the adapter later through replaceData.
     */
    private List<CounselorSection> mSectionList;
    private CounselorAdapter mSectionAdapter;

    /**
     * Counselor id read from the "id" extra that start() puts in the intent, and sent to the
     * server as usercon_id.
     */
    private String id;
    /**
     * Null until the profile request succeeds; onViewClicked ignores every contact tap while it is
     * null, and showInfoDialog reads all contact fields from it.
     */
    private CounselorInfo info;

    /**
     * Given to AndPermission so that, when it asks for a rationale, the request waits and the
     * prompt dialog decides through the executor whether it goes on or stops.
     */
    private Rationale mRationale = new Rationale() {
        @Override
        public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
            showRationaleDialog(executor, permissions);
        }
    };

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        // Posts the id and tags the request with mContext so it can be cancelled by that tag;
        // JsonCallback delivers a BaseBean whose data holds the counselor info and the section
        // list.
        OkGo.<BaseBean<CounselorWrap>>post("http://app.example:80/Api/Layout/changeUserCon")
                .params("usercon_id", id)
                .tag(mContext)
                .execute(new JsonCallback<BaseBean<CounselorWrap>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<CounselorWrap>> response) {
                        CounselorWrap bean = response.body().data;
                        info = bean.getInfo();

                        GlideApp.with(mContext)
                                .load("http://app.example:80" + info.getImg())
                                .into(ivAvatar);
                        tvName.setText(info.getName());
                        tvOccupation.setText(info.getOccupation());
                        tvIntro.setText(info.getIntro());

                        List<CounselorSection> section = bean.getSection();
                        // replaceData swaps the adapter's contents for this list, so a repeated
                        // load does not stack sections on the old ones.
                        mSectionAdapter.replaceData(section);
                    }
                });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size.
        // Nested scrolling is turned off so the list does not take part in nested scrolling with a
        // surrounding scrolling view.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        mSectionList = new ArrayList<>();
        mSectionAdapter = new CounselorAdapter(mSectionList);
        recyclerView.setAdapter(mSectionAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_counselor;
    }

    /**
     * Types passed on are 1 for phone (after the permission check), 2 for WeChat, 3 for QQ and 4
     * for email; showInfoDialog treats any value other than 1 to 3 as email.
     */
    @OnClick({R.id.fl_phone, R.id.fl_wx, R.id.fl_qq, R.id.fl_email})
    public void onViewClicked(View view) {
        // Contact details all come from info, so taps made before the profile loads do nothing.
        if (info != null) {
            switch (view.getId()) {
                case R.id.fl_phone:
                    // The phone dialog opens only from the onGranted callback of this permission
                    // request.
                    checkAndRequestPermission(Manifest.permission.CALL_PHONE);
                    break;
                case R.id.fl_wx:
                    showInfoDialog(2);
                    break;
                case R.id.fl_qq:
                    showInfoDialog(3);
                    break;
                case R.id.fl_email:
                    showInfoDialog(4);
                    break;
            }
        }

    }


    /**
     * Prompt shown when AndPermission asks for a rationale. It lists the requested permissions as
     * readable names joined by a comma and newline. Sure resumes the request through
     * executor.execute, and Cancel ends it through executor.cancel.
     */
    private void showRationaleDialog(final RequestExecutor executor, List<String> permissions) {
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
                        bindViewHolder.setText(R.id.tv_desc, TextUtils.join(",\n", Permission.transformText(mContext, permissions)));
                    }
                })
                .addOnClickListener(R.id.btn_cancel, R.id.btn_sure)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        // The dialog is dismissed first; the button id then chooses whether the
                        // waiting permission request continues or is cancelled.
                        tDialog.dismiss();
                        switch (view.getId()) {
                            case R.id.btn_cancel:
                                executor.cancel();
                                break;
                            case R.id.btn_sure:
                                executor.execute();
                                break;
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Runs the AndPermission request for one permission. A grant opens the phone info dialog, and
     * a denial shows the settings prompt only when CALL_PHONE has been denied for good. Other
     * denials end without any message.
     */
    private void checkAndRequestPermission(String permission) {
        // 申请权限。
        AndPermission.with(mContext)
                .permission(permission)
                // rationale作用是：用户拒绝一次权限，再次申请时先征求用户同意，再打开授权对话框；
                // 这样避免用户勾选不再提示，导致以后无法申请权限。
                .rationale(mRationale)
                // 设置权限成功回调。
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showInfoDialog(1);
                    }
                })
                // 设置权限失败回调。
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // 条件为：用户勾选了不再提示并且拒绝授权。
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, Manifest.permission.CALL_PHONE)) {
                            showSettingDialog();
                        }
                    }
                })
                // 开启。
                .start();
    }

    /**
     * Prompt for a permanently denied phone permission: Sure hands over to settingService.execute,
     * which opens the app's permission settings, and Cancel calls settingService.cancel.
     */
    private void showSettingDialog() {
        // Obtained before the dialog is built so the click listener can reach it; it is final for
        // use inside the anonymous class.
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
                        bindViewHolder.setText(R.id.tv_desc, "拨打电话需要使用电话权限~");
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
                                break;
                            case R.id.btn_sure:
                                settingService.execute();
                                break;
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Builds the contact dialog from info. Type 1 only makes tv_left visible. Types 2 and 3 show
     * the WeChat or QQ number, load its code image from the host plus the stored path, and hide
     * tv_left. Any other value shows the email and hides both the image and tv_left.
     */
    private void showInfoDialog(int type) {
        new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_counselor)
                .setScreenWidthAspect(mContext, 0.8f)
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.6f)
                .setCancelableOutside(true)
                .setCancelable(true)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                })
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder bindViewHolder) {
                        // For the phone case only tv_left is shown; the title and content from the
                        // layout are left as they are.
                        if (type == 1) {
                            bindViewHolder.setVisibility(R.id.tv_left, View.VISIBLE);
                        } else if (type == 2) {
                            bindViewHolder.setText(R.id.tv_title, info.getName() + "微信信息");
                            bindViewHolder.setText(R.id.tv_content, "微信号 : " + info.getWx_num());
                            bindViewHolder.setVisibility(R.id.iv_code, View.VISIBLE);
                            GlideApp.with(mContext)
                                    .load("http://app.example:80" + info.getWx_img())
                                    .into(((ImageView) bindViewHolder.getView(R.id.iv_code)));

                            bindViewHolder.setVisibility(R.id.tv_left, View.GONE);
                        } else if (type == 3) {
                            bindViewHolder.setText(R.id.tv_title, info.getName() + "QQ信息");
                            bindViewHolder.setText(R.id.tv_content, "QQ号 : " + info.getQq_num());
                            bindViewHolder.setVisibility(R.id.iv_code, View.VISIBLE);
                            GlideApp.with(mContext)
                                    .load("http://app.example:80" + info.getQq_img())
                                    .into(((ImageView) bindViewHolder.getView(R.id.iv_code)));
                            bindViewHolder.setVisibility(R.id.tv_left, View.GONE);
                        } else {
                            bindViewHolder.setText(R.id.tv_title, info.getName() + "邮箱信息");
                            bindViewHolder.setText(R.id.tv_content, "邮箱号 : " + info.getEmail());
                            bindViewHolder.setVisibility(R.id.iv_code, View.GONE);
                            bindViewHolder.setVisibility(R.id.tv_left, View.GONE);
                        }

                    }
                })
                .addOnClickListener(R.id.tv_left, R.id.tv_right)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        // Tapping either tv_left or tv_right dismisses the dialog, and nothing
                        // else follows.
                        tDialog.dismiss();
                        switch (view.getId()) {
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Launch helper; the id goes into the "id" extra that initData reads and posts.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, CounselorActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
