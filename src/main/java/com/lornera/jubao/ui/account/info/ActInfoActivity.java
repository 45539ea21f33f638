/*
 * Shows the signed-in user's profile screen. Each onResume reads getAppUser() and binds the name,
 * ID document, mobile, email and address rows and the avatar, making each row either an editor
 * link or plain text. Editable rows open ActEditActivity with a FieldConfig, and the address row
 * opens ActEditAddressActivity. Tapping the avatar area checks storage and camera permissions,
 * then opens the ImagePicker built in afterInitViews. A picked file is shown at once and sent
 * through ActInfoPresenter, whose onAvatarUploaded callback stores the returned URL on the app
 * user.
 */
package com.lornera.jubao.ui.account.info;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.eking.curtain.picker.ImagePicker;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.user.ActInfoHeadImageBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.PermissionUtils;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.request.FieldConfig;
import com.lornera.jubao.view.activity.ActEditActivity;
import com.lornera.jubao.view.activity.ActEditAddressActivity;
import com.lornera.jubao.view.activity.AppPermissionRequestActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.CircleImageView;
import com.lornera.jubao.view.widget.ListMenuItem;

import java.io.File;

public class ActInfoActivity extends TitleBarActivity implements ActInfoView {
    private ActInfoPresenter presenter;
    private ImagePicker imagePicker;
    private LinearLayout iconLayout;
    private CircleImageView avatarView;
    private ListMenuItem nameItem;
    private ListMenuItem idCardItem;
    private ListMenuItem mobileItem;
    private ListMenuItem emailItem;
    private ListMenuItem addressItem;
    private ProductInfo userInfo;
    private FieldConfig nameInfo;
    private FieldConfig idCardInfo;
    private FieldConfig emailInfo;


    /**
     * Runs on every onResume, so values changed in the edit screens show up when the user comes
     * back.
     */
    private void bindUserInfo(ProductInfo userInfo) {
        String idCardNo;
        // The rate picks the document label and the maskRepeated arguments: rate 1 passes 5 and 3,
        // and any other rate, including unknown ones, passes 1 and 4.
        switch (getAppUser().rate) {
            case 1:
                idCardItem.setText("身份证");
                idCardNo = CommonUtil.maskRepeated(userInfo.bankName, "*", 5, 3);
                break;
            case 2:
                idCardItem.setText("护照");
                idCardNo = CommonUtil.maskRepeated(userInfo.bankName, "*", 1, 4);
                break;
            case 3:
                idCardItem.setText("台胞证");
                idCardNo = CommonUtil.maskRepeated(userInfo.bankName, "*", 1, 4);
                break;
            default:
                idCardItem.setText("其他证件");
                idCardNo = CommonUtil.maskRepeated(userInfo.bankName, "*", 1, 4);
                break;
        }

        String mobileNo = CommonUtil.maskRepeated(userInfo.productName, "*", 3, 4);

        // The ids 1, 2 and 3 and the titles travel to ActEditActivity inside these configs; only
        // the ID card config also carries the masked idCardNo as a fifth argument.
        nameInfo = new FieldConfig(1, "姓名", "请输入姓名", userInfo.startDate);
        idCardInfo = new FieldConfig(2, "身份证", "身份证号码", userInfo.bankName, idCardNo);
        emailInfo = new FieldConfig(3, "邮箱", "请输入邮箱地址", userInfo.holderName);


        // Name and ID card can only be edited while the flag is explicitly false
        if (userInfo.enabled == null || userInfo.enabled) {
            bindTextItem(nameItem, userInfo.startDate);
            bindTextItem(idCardItem, idCardNo);
        } else {
            bindEditableItem(nameItem, nameInfo);
            bindEditableItem(idCardItem, idCardInfo);
        }
        // The mobile row is read-only in every case.
        bindTextItem(mobileItem, mobileNo);

        bindEditableItem(emailItem, emailInfo);
        bindAddressItem();

        // orderRemark is tried before orderNo; if both are empty, the avatar view keeps whatever
        // it already shows.
        if (!CommonUtil.isEmpty(userInfo.orderRemark)) {
            Picasso.with(this).load(userInfo.orderRemark).fit().into(avatarView);
        } else if (!CommonUtil.isEmpty(userInfo.orderNo)) {
            Picasso.with(this).load(userInfo.orderNo).fit().into(avatarView);
        }

        // Set again on each bind; setOnClickListener replaces the earlier listener, so taps never
        // stack.
        iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureStoragePermission();
            }
        });
    }

    /**
     * Shows config.displayText and, on tap, passes that same config object, the one just stored in
     * the field, to ActEditActivity.
     */
    private void bindEditableItem(ListMenuItem item, final FieldConfig config) {
        item.setInfo(config.displayText);
        item.setEnableJump(true);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(ActInfoActivity.this, ActEditActivity.class);
                intent.putParam(config);
                startActivity(intent);
            }
        });
    }

    private void bindTextItem(ListMenuItem item, String info) {
        item.setInfo(info);
        item.setEnableJump(false);
    }

    /**
     * Reads the userInfo field rather than a parameter, so the field must be assigned before
     * bindUserInfo runs. The text is email followed directly by city, with no separator.
     */
    private void bindAddressItem() {
        addressItem.setInfo(userInfo.email + userInfo.city);
        addressItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(ActInfoActivity.this, ActEditAddressActivity.class);
                startActivityNeedUser(intent, true);
            }
        });
    }


    /**
     * If either permission is denied, the request screen asks for both with code 9999, the same
     * code the ImagePicker is built with.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    private void ensureStoragePermission() {
        if (PermissionUtils.anyPermissionDenied(this, PERMISSIONS)) {
            AppPermissionRequestActivity.request(this, 9999, PERMISSIONS);
        } else {
            pickAvatar();
        }
    }


    /**
     * The listeners are set again on each call before show. On a pick, the upload starts and the
     * local file is loaded into avatarView right away, so the new picture shows before the server
     * replies.
     */
    private void pickAvatar() {
        imagePicker.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.dismiss();
            }
        }).setOnImagePickedListener(new ImagePicker.OnImagePickedListener() {
            @Override
            public void onImagePicked(File file) {
                presenter.uploadAvatar(0, file);
                Picasso.with(ActInfoActivity.this).load(file).into(avatarView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }).show();
    }


    @Override
    public void uploadAvatar(int num, File file) {

    }

    /**
     * A null response or an empty headImgUrl goes to uploadAvatar(0, null) and stops there.
     * Otherwise the URL is shown and written to orderRemark, the field bindUserInfo checks first,
     * so later resumes keep the new avatar.
     */
    @Override
    public void onAvatarUploaded(ActInfoHeadImageBean response) {
        if (response == null || CommonUtil.isEmpty(response.headImgUrl)) {
            uploadAvatar(0, null);
            return;
        }

        Picasso.with(this).load(response.headImgUrl).into(avatarView);

        getAppUser().orderRemark = response.headImgUrl;

        showToast("头像修改成功！");
    }

    @Override
    public void initViews() {
        // The layout is set before super.initViews and before the findViewById lookups below,
        // which need these views to exist.
        setContentView(R.layout.activity_account_info);
        super.initViews();

        iconLayout = (LinearLayout) findViewById(R.id.ll_account_info_icon);
        avatarView = (CircleImageView) findViewById(R.id.civ_account_info_icon);

        nameItem = (ListMenuItem) findViewById(R.id.listmenu_account_info_name);
        idCardItem = (ListMenuItem) findViewById(R.id.listmenu_account_info_idcard);
        mobileItem = (ListMenuItem) findViewById(R.id.listmenu_account_info_mobile);
        emailItem = (ListMenuItem) findViewById(R.id.listmenu_account_info_email);
        addressItem = (ListMenuItem) findViewById(R.id.listmenu_account_info_address);

        setRightVisible(false);
        setTitleText("个人信息");
        setSwipeBackEnabled(true);

        // The presenter keeps this activity as its view for toasts and upload callbacks.
        presenter = new ActInfoPresenter(this);
    }


    @Override
    public Context getContext() {
        return this;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker is only created in afterInitViews, so a result may arrive before it exists.
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Binds before super.onResume and refreshes the userInfo field first, which bindAddressItem
     * depends on.
     */
    @Override
    protected void onResume() {
        userInfo = getAppUser();
        bindUserInfo(userInfo);
        super.onResume();
    }


    @Override
    public void afterInitViews() {
        com.evtelin.analytics.AnalyticsTracker.onEvent(this, "person");
        com.evtelin.EventTracker.trackEvent(this, "账户", "个人信息", "页面", 1);

        userInfo = getAppUser();
        // Built with request code 9999; when its result listener reports 0, pickAvatar opens the
        // picker again.
        imagePicker = new ImagePicker(this, 9999, new ImagePicker.OnResultListener() {
            @Override
            public void onResult(int num) {
                if (num == 0) {
                    pickAvatar();
                }
            }
        });

        imagePicker.setMode(1);
    }


    @Override
    public void initListeners() {
        // The title bar's left button closes this screen.
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
