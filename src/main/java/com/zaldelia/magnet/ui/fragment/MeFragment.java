/*
 * Builds the "Me" tab: each load reads the first stored UserBean row and fills the name, avatar
 * and membership area from it, or shows login prompts and makes the login row open LoginActivity
 * when no row exists. The click handler routes most entries through isLogin(), sending signed-out
 * users to LoginActivity and the rest to the matching screen or server call. The contact entry
 * runs a chain: request CALL_PHONE, show an explanation or settings dialog when needed, fetch the
 * contact number once granted, then offer a dial dialog that hands the number to the system
 * dialer.
 */
package com.zaldelia.magnet.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseLazyFragment;
import com.zaldelia.magnet.callback.JsonCallback;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.rx.RxBus;
import com.zaldelia.magnet.rx.RxEvent;
import com.zaldelia.magnet.ui.activity.CommonWebDisplayActivity;
import com.zaldelia.magnet.ui.activity.CounselorActivity;
import com.zaldelia.magnet.ui.activity.FeedBackActivity;
import com.zaldelia.magnet.ui.activity.LoginActivity;
import com.zaldelia.magnet.ui.activity.MsgActivity;
import com.zaldelia.magnet.ui.activity.MyRemindActivity;
import com.zaldelia.magnet.ui.activity.SettingActivity;
import com.zaldelia.magnet.ui.activity.UserInfoActivity;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 我的 Tab 页
 */
public class MeFragment extends BaseLazyFragment {
  private static final String TAG = "MeFragment";

  @BindView(R.id.tv_user_name) TextView tvUserName;
  @BindView(R.id.iv_avatar) CircleImageView ivAvatar;
  @BindView(R.id.tv_vip_grade) TextView tvVipGrade;
  @BindView(R.id.tv_vip_valid_time) TextView tvVipValidTime;
  /**
   * Row holding the avatar and name; loadData gives it a click listener only while no user row is
   * stored.
   */
  @BindView(R.id.ll_login) LinearLayout llLogin;

  public static MeFragment newInstance() {
    return new MeFragment();
  }

  @Override protected void initEvents() {

  }

  @Override protected void initData() {

  }

  @Override protected void initView() {

  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_me;
  }

  /**
   * Redraws the header from local storage only, with no network call, so it shows whatever
   * UserBean row is stored at the moment it runs.
   */
  @Override protected void loadData() {
    forceUpdate = true;
    /*读取用户数据*/
    UserBean userBean = DataSupport.findFirst(UserBean.class);
    if (userBean != null) {
      // Clears the listener a previous signed-out load may have set, so tapping the row after
      // login no longer opens LoginActivity.
      llLogin.setOnClickListener(null);
      String avatarUrl = userBean.getAvatar();
      // A path without "http" is treated as relative and prefixed with the server base address,
      // e.g. "/img/a.png" becomes base + "/img/a.png"; a full URL or null goes to Glide unchanged.
      if (avatarUrl != null && !avatarUrl.contains("http")) {
        avatarUrl = "http://app-server.example:80" + avatarUrl;
      }
      // The default avatar serves as both placeholder and error image, so a failed download still
      // leaves a picture in the circle.
      GlideApp.with(mContext)
              .load(avatarUrl)
              .placeholder(R.drawable.ic_default_avatar)
              .error(R.drawable.ic_default_avatar)
              .into(ivAvatar);
      tvUserName.setText(userBean.getRealName());
      if (userBean.isVip()) {
        // The literal "img" is only a slot for the icon span set below; the grade value follows
        // it.
        SpannableString spannableString = new SpannableString(
            "会员等级:img" + userBean.getVipGrade());
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_my_vip);
        // Scales the icon to a 20dp square in pixels so it sits inline with the text.
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, SizeUtils.dp2px(20), SizeUtils.dp2px(20), false);
        ImageSpan imageSpan = new ImageSpan(mContext, newBitmap);
        // Offsets 5 to 8 cover exactly "img" (characters 5, 6, 7 after the four-character label
        // and the colon), so "会员等级:img3" renders as the label, the icon, then "3".
        spannableString.setSpan(imageSpan, 5, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvVipGrade.setText(spannableString);
        tvVipGrade.setVisibility(View.VISIBLE);
        tvVipValidTime.setText("有效期: " + userBean.getVipStartTime() + "~" + userBean.getVipEndTime());
      } else {
        tvVipGrade.setVisibility(View.GONE);
        tvVipValidTime.setText("开通会员后享受更多权限");
      }
    } else {  // 用户未登录
      tvUserName.setText(R.string.click_me_login);
      tvVipGrade.setVisibility(View.GONE);
      tvVipValidTime.setText(R.string.login_to_get_more_permission);
      // Only the signed-out branch makes the row clickable.
      llLogin.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ActivityUtils.startActivity(LoginActivity.class);
        }
      });
      // Reset explicitly because an earlier signed-in load may have put a downloaded image into
      // the view.
      ivAvatar.setImageResource(R.drawable.ic_default_avatar);
    }
    setSuccess();
  }

  /**
   * One handler for all listed views, dispatching on view id; every entry except about-us,
   * contact-us and my-adviser first checks isLogin() and sends signed-out users to LoginActivity.
   */
  @OnClick(
      { R.id.tv_setting, R.id.tv_about_us, R.id.fl_my_counselor, R.id.fl_my_vip, R.id.tv_self_info,
          R.id.tv_contact_us, R.id.tv_msg_center, R.id.tv_feed_back, R.id.fl_my_remind, R.id.tv_my_adviser })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_setting:
        if (!isLogin()) {
          ActivityUtils.startActivity(LoginActivity.class);
        } else {
          ActivityUtils.startActivity(SettingActivity.class);
        }
        break;
      case R.id.tv_about_us:
        // About-us needs no login; it opens a server page in CommonWebDisplayActivity titled with
        // the about_us string.
        CommonWebDisplayActivity.start(mContext, "http://app-server.example:80/Api/Layout/about",
            getString(R.string.about_us));
        break;
      case R.id.fl_my_counselor:
        if (!isLogin()) {
          ActivityUtils.startActivity(LoginActivity.class);
        } else {
          // Whether the counselor screen opens is decided by the server reply handled in
          // httpCheckIfHasCounselor.
          httpCheckIfHasCounselor();
        }
        break;
      case R.id.fl_my_vip:
        if (!isLogin()) {
          ActivityUtils.startActivity(LoginActivity.class);
        } else {
          // Reads the stored user again for the VIP flag and access token; if no row is found
          // despite isLogin(), the tap does nothing.
          UserBean userBean = DataSupport.findFirst(UserBean.class);
          if (userBean != null) {
            if (userBean.isVip()) {
              // Members get their membership page with the access token appended as a query
              // parameter.
              CommonWebDisplayActivity.start(mContext,
                  "http://app-server.example:80/api/Member/getUserMember?access_token=" + userBean.getAccessToken(),
                  "我的会员");
            } else {
              // Non-members post an RxBus event with code 1 instead of opening a page; the
              // response is left to whatever subscribes to it.
              RxBus.getInstance().post(new RxEvent(1));
            }
          }
        }
        break;
      case R.id.tv_self_info:
        if (!isLogin()) {
          ActivityUtils.startActivity(LoginActivity.class);
        } else {
          ActivityUtils.startActivity(UserInfoActivity.class);
        }
        break;
      case R.id.tv_contact_us:
        // Contact-us skips the login check and starts the CALL_PHONE permission chain that ends in
        // showDialDialog.
        checkAndRequestPermission(Manifest.permission.CALL_PHONE);
        break;
      case R.id.tv_msg_center:
        if (!isLogin()) {
          ActivityUtils.startActivity(LoginActivity.class);
        } else {
          ActivityUtils.startActivity(MsgActivity.class);
        }
        break;
      case R.id.tv_feed_back:
        if (!isLogin()) {
          ActivityUtils.startActivity(LoginActivity.class);
        } else {
          ActivityUtils.startActivity(FeedBackActivity.class);
        }
        break;
      case R.id.fl_my_remind:
        if (!isLogin()) {
          ActivityUtils.startActivity(LoginActivity.class);
        } else {
          ActivityUtils.startActivity(MyRemindActivity.class);
        }
        break;
      case R.id.tv_my_adviser:
        break;
    }
  }

  /**
   * 检测是否已经绑定顾问
   */
  private void httpCheckIfHasCounselor() {
    // Posts with no parameters of its own; the reply's code field decides the outcome: 1 shows the
    // server message as a toast, 0 opens CounselorActivity with the data string, any other code
    // does nothing.
    OkGo.<JSONObject>post("http://app-server.example:80/Api/Consultant/checkConId")
        .execute(new JsonCallback<JSONObject>() {
          @Override public void onSuccess(Response<JSONObject> response) {
            JSONObject jsonObject = response.body();
            try {
              int code = jsonObject.getInt("code");
              if (code == 1) {
                Util.showToast(jsonObject.getString("message"));
              } else if (code == 0) {
                CounselorActivity.start(mContext, jsonObject.getString("data"));
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        });
  }

  /*申请权限前的说明*/
  private Rationale mRationale = new Rationale() {
    // AndPermission calls this when an explanation is due before asking again; the executor is
    // resumed or cancelled by the dialog's buttons.
    @Override public void showRationale(Context context, List<String> permissions,
        final RequestExecutor executor) {
      showRationaleDialog(executor, permissions);
    }
  };

  /**
   * Lists the requested permissions in readable form; Sure calls executor.execute to go on with
   * the system request and Cancel calls executor.cancel to end it.
   */
  private void showRationaleDialog(final RequestExecutor executor, final List<String> permissions){
    // Dialog is 80% of screen width, centered, with 0.6 dim; tapping outside does not close it,
    // but back does.
    TDialog tDialog = new TDialog.Builder(getChildFragmentManager())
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
            // transformText turns permission names into display text, joined with a comma and line
            // break, e.g. two entries give "A,\nB".
            String desc = TextUtils.join(",\n", Permission.transformText(mContext, permissions));
            bindViewHolder.setText(R.id.tv_desc, desc);
          }
        })
        .addOnClickListener(R.id.btn_cancel, R.id.btn_sure)
        .setOnViewClickListener(new OnViewClickListener() {
          @Override
          public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
            // Dismisses before acting so the dialog closes whichever button was pressed.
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
        .create();
    tDialog.show();
  }

  /**
   * Builds and starts one AndPermission request using mRationale; granting calls
   * httpGetContactPhone, while a denial only reacts when the permission is denied permanently.
   */
  private void checkAndRequestPermission(String permission) {
    AndPermission.with(mContext)
        .permission(permission)
        .rationale(mRationale)
        .onGranted(new Action() {
          @Override
          public void onAction(List<String> permissions) {
            httpGetContactPhone();
          }
        })
        .onDenied(new Action() {
          @Override
          public void onAction(List<String> permissions) {
            // A denial that can still be asked again shows nothing; only a permanent one leads to
            // the settings dialog.
            if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
              showSettingDialog();
            }
          }
        })
        .start();
  }

  private void showSettingDialog() {
    // Created before the dialog so its button handler can either open the app's permission
    // settings (execute) or end the request (cancel).
    final SettingService settingService = AndPermission.permissionSetting(mContext);
    TDialog tDialog = new TDialog.Builder(getChildFragmentManager())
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
        .create();
    tDialog.show();
  }

  /**
   * 获取联系号码
   */
  private void httpGetContactPhone() {
    // GET tagged with the context, so OkGo can cancel it by that tag; the number is read from the
    // data field of the JSON body.
    OkGo.<String>get("http://app-server.example:80/Api/Layout/getMobile")
        .tag(mContext)
        .execute(new JsonCallback<String>() {
          @Override public void onSuccess(Response<String> response) {
            String body = response.body();
            try {
              JSONObject jsonObject = new JSONObject(body);
              String mobile = jsonObject.getString("data");
              showDialDialog(mobile);
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * 显示拨打电话对话框
   *
   * @param mobile 联系电话
   */
  private void showDialDialog(final String mobile) {
    // Reuses the dialog_stock_prompt layout, relabelling its title, description and two buttons as
    // a call prompt with cancel and confirm.
    TDialog tDialog = new TDialog.Builder(getChildFragmentManager())
        .setLayoutRes(R.layout.dialog_stock_prompt)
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
            bindViewHolder.setText(R.id.tv_remain_time, "您即将拨打电话");
            bindViewHolder.setText(R.id.tv_desc, mobile);
            bindViewHolder.setText(R.id.btn_consider_delay, R.string.cancel);
            bindViewHolder.setText(R.id.btn_open_current, R.string.confirm);
          }
        })
        .addOnClickListener(R.id.btn_consider_delay, R.id.btn_open_current)
        .setOnViewClickListener(new OnViewClickListener() {
          @Override
          public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
            tDialog.dismiss();
            // Only confirm has a case; cancel just dismisses.
            switch (view.getId()) {
              case R.id.btn_open_current:
                // ACTION_DIAL opens the dialer with the number filled in, and the call is still
                // placed from there by the user.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + mobile);
                intent.setData(data);
                startActivity(intent);
                break;
            }
          }
        })
        .create();
    tDialog.show();
  }
}
