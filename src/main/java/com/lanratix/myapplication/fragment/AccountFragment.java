/*
 * Builds the account screen as three QMUI grouped-list sections: the signed-in account, user
 * settings, and about-app links. onViewCreated loads the stored email and user codes through
 * KeyStringutils, creates every row via getCachedView and binds each row's click to a private
 * handler. onResume re-reads the codes so the account row can switch from the not-logged-in text
 * to the email. The handlers share emailCode and userCode: the account row needs both non-empty to
 * count as logged in, while history and favorites check only userCode. Switch rows persist their
 * state as strings, and the view cache is emptied in onDestroyView.
 */
package com.lanratix.myapplication.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.lanratix.myapplication.R;
import com.lanratix.myapplication.activity.DownItemActivity;
import com.lanratix.myapplication.activity.FavActivity;
import com.lanratix.myapplication.activity.HistoryActivity;
import com.lanratix.myapplication.activity.LoginActivity;
import com.lanratix.myapplication.model.Const;

import com.lanratix.myapplication.KeyStringutils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AccountFragment extends Fragment {

    /**
     * Theme resource passed to QMUIDialog's create when the logout dialog is built; fixed in the
     * constructor.
     */
    public final int themeResId;
    /**
     * Both codes start empty and are loaded from KeyStringutils in onViewCreated and onResume; an
     * empty string means no stored value.
     */
    public String emailCode = "";
    public String userCode = "";

    //帐号条目，单独保存以便在onResume中刷新显示的帐号
    public QMUICommonListItemView itemAccount;

    //打开隐私协议
    private void openPrivacyPolicy(View view) {
        // Any exception from startActivity, such as when no app can open the link, is caught and
        // ignored, so the tap then does nothing.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(Const.yssuurl)); //查看站点
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    //联系我们
    private void openContactPage(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(Const.contectus)); //查看站点
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    //分享给其他人
    private void shareApp(View view) {
        // Plain-text send intent wrapped in a chooser titled with R.string.share_title, so the
        // user picks the target app each time.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(
            Intent.EXTRA_TEXT,
            "打开浏览器，访问appsite.example 下载最新韩剧软件，免费高清"
        );
        startActivity(Intent.createChooser(intent, getString(R.string.share_title)));


    }

    //点击帐号时
    private void onAccountItemClick(QMUICommonListItemView item, View v) {
        // Logged in only when both codes are non-empty; then a confirm dialog offers logout,
        // otherwise the login screen opens. Example: emailCode "a@b" with userCode "" goes to
        // LoginActivity.
        if (emailCode.length() > 0 && userCode.length() > 0) {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getContext());
            builder.setTitle(getString(R.string.alert));
            builder.setMessage(getString(R.string.login_out));
            builder.addAction(
                getString(R.string.login_out_confirm),
                (dialog, which) -> onLogoutConfirmed(item, dialog, which)
            );
            builder.addAction(getString(R.string.cancle), (dialog, which) ->
                dismissDialog(
                    dialog,
                    which
                )
            );
            builder.create(themeResId).show();
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * Clears both stored codes and resets the row text, but resets only the userCode field, while
     * emailCode keeps its value in memory. Because onAccountItemClick needs both codes, an empty
     * userCode is enough to send the next tap to login, and history and favorites go to login too.
     */
    private void onLogoutConfirmed(QMUICommonListItemView item, QMUIDialog dialog, int which) {
        dialog.dismiss();
        KeyStringutils.putString(Const.emailcode, "", getActivity());
        KeyStringutils.putString(Const.usercode, "", getActivity());
        item.setText(getString(R.string.no_login));
        userCode = "";
    }

    private void dismissDialog(QMUIDialog dialog, int which) {
        dialog.dismiss();
    }

    /**
     * 点击历史浏览
     */
    private void openHistory(View view) {
        // Only userCode is checked, so a stored email on its own still leads to login.
        if (userCode.length() == 0) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            startActivity(new Intent(getActivity(), HistoryActivity.class));
        }
    }

    //点击收藏
    private void openFavorites(View view) {
        if (this.userCode.length() == 0) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            startActivity(new Intent(getActivity(), FavActivity.class));
        }
    }

    //点击下载
    private void openDownloads(View view) {
        // Downloads open without any login check.
        startActivity(new Intent(getActivity(), DownItemActivity.class));
    }

    //点击打开通知开关
    private void toggleNoticeSwitch(QMUICommonListItemView item, View view) {
        // The switch does not toggle itself (setDisableSwitchSelf is set in onViewCreated), so the
        // row click flips it here and then stores "kai" when it is checked and "guan" when it is
        // not.
        item.getSwitch().setChecked(!item.getSwitch().isChecked());
        if (item.getSwitch().isChecked()) {
            KeyStringutils.putString(Const.noticesp, "kai", getActivity());
        } else {
            KeyStringutils.putString(Const.noticesp, "guan", getActivity());
        }
    }

    //点击弹幕开关
    private void toggleDanmuSwitch(QMUICommonListItemView item, View view) {
        // Same flow as toggleNoticeSwitch, stored under Const.danmuswitchcode.
        item.getSwitch().setChecked(!item.getSwitch().isChecked());
        if (item.getSwitch().isChecked()) {
            KeyStringutils.putString(Const.danmuswitchcode, "kai", getActivity());
        } else {
            KeyStringutils.putString(Const.danmuswitchcode, "guan", getActivity());
        }
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_account, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        //帐号条目未显示邮箱时，重新读取登录信息
        if (itemAccount != null && !itemAccount.getText().toString().contains("@")) {
            emailCode = KeyStringutils.getString(Const.emailcode, "", getActivity());
            userCode = KeyStringutils.getString(Const.usercode, "", getActivity());
            if (userCode.length() > 0 && emailCode.length() > 0) {
                itemAccount.setText(emailCode);
            }
        }


    }

    @Override
    public void onViewCreated(View root, Bundle bundle) {
        super.onViewCreated(root, bundle);

        String noticesp = KeyStringutils.getString(Const.noticesp, "open", getActivity());
        emailCode = KeyStringutils.getString(Const.emailcode, "", getActivity());
        userCode = KeyStringutils.getString(Const.usercode, "", getActivity());

        // 20 dp converted to pixels for the section icons; for example, at density 3.0 this gives
        // 60 px.
        int leftIconSize = QMUIDisplayHelper.dp2px(requireContext(), 20);
        int qgrouplist = R.id.qgrouplist;

        //1-用户信息(帐号)
        QMUICommonListItemView itemwithAccount = ((QMUIGroupListView) getCachedView(qgrouplist)).createItemView(getString(R.string.no_login));
        itemwithAccount.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        // The same both-non-empty rule as in onAccountItemClick chooses between the email and the
        // not-logged-in text.
        if (userCode.length() > 0 && emailCode.length() > 0) {
            itemwithAccount.setText(emailCode);
        } else {
            itemwithAccount.setText(getString(R.string.no_login));
        }
        // Kept in the field so that onResume can update this row later.
        itemAccount = itemwithAccount;

        QMUIGroupListView.Section accountListGroup = QMUIGroupListView.newSection(getActivity());
        accountListGroup.setTitle(getString(R.string.item_hello));
        accountListGroup.setLeftIconSize(leftIconSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        accountListGroup.addItemView(itemwithAccount, v ->
            this.onAccountItemClick(itemwithAccount, v)
        );
        accountListGroup.addTo((QMUIGroupListView) getCachedView(qgrouplist));


        //2-用户设置
        QMUICommonListItemView historyIntro = ((QMUIGroupListView) getCachedView(qgrouplist)).createItemView(getString(R.string.historytitle));
        historyIntro.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView favoritesIntro = ((QMUIGroupListView) getCachedView(qgrouplist)).createItemView(getString(R.string.colecttitle));
        favoritesIntro.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView downloadIntro = ((QMUIGroupListView) getCachedView(qgrouplist)).createItemView(getString(R.string.dowmloadtitle));
        downloadIntro.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        QMUICommonListItemView noticeSwitch = ((QMUIGroupListView) getCachedView(qgrouplist)).createItemView(getString(R.string.title_notice));
        // Stops the switch from reacting to taps on its own, so only toggleNoticeSwitch changes it
        // and the stored value stays in step with what is shown.
        noticeSwitch.setDisableSwitchSelf(true);
        noticeSwitch.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        noticeSwitch.getSwitch().setButtonDrawable(getResources().getDrawable(R.drawable.switch_launcher, null));
        // Only the exact value "kai" checks the switch. A missing value defaults to "kai"
        // (checked), and "guan" or any other value leaves it unchecked.
        String noticeValue = KeyStringutils.getString(Const.noticesp, "kai", getActivity());
        noticeSwitch.getSwitch().setChecked("kai".equals(noticeValue));

        QMUICommonListItemView danmuSwitch = ((QMUIGroupListView) getCachedView(qgrouplist)).createItemView(getString(R.string.setting_danmu));
        danmuSwitch.setDisableSwitchSelf(true);
        danmuSwitch.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        danmuSwitch.getSwitch().setButtonDrawable(getResources().getDrawable(R.drawable.switch_launcher, null));
        // Same rule as the notice switch: only "kai" checks it, and a missing value counts as
        // "kai".
        String danmuValue = KeyStringutils.getString(Const.danmuswitchcode, "kai", getActivity());
        danmuSwitch.getSwitch().setChecked("kai".equals(danmuValue));

        QMUIGroupListView.Section settingGroup = QMUIGroupListView.newSection(getActivity());
        settingGroup.setTitle(getString(R.string.account_setting));
        settingGroup.setLeftIconSize(leftIconSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        settingGroup.addItemView(
            historyIntro
        , v -> openHistory(v));
        settingGroup.addItemView(
            favoritesIntro
        , v -> openFavorites(v));
        settingGroup.addItemView(
            downloadIntro
        , v -> openDownloads(v));
        settingGroup.addItemView(
            noticeSwitch
        , v -> toggleNoticeSwitch(noticeSwitch, v));
        settingGroup.addItemView(
            danmuSwitch
        , v -> toggleDanmuSwitch(danmuSwitch, v));
        settingGroup.addTo((QMUIGroupListView) getCachedView(qgrouplist));

        //3-关于本应用
        QMUICommonListItemView privacyIntro = ((QMUIGroupListView) getCachedView(qgrouplist)).createItemView(getString(R.string.privacy));
        privacyIntro.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView contactusIntro = ((QMUIGroupListView) getCachedView(qgrouplist)).createItemView(getString(R.string.contactus));
        contactusIntro.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView shareIntro = ((QMUIGroupListView) getCachedView(qgrouplist)).createItemView(getString(R.string.share));
        shareIntro.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        QMUIGroupListView.Section basicListGroup = QMUIGroupListView.newSection(getActivity());
        basicListGroup.setTitle(getString(R.string.about));
        basicListGroup.setLeftIconSize(leftIconSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        basicListGroup.addItemView(
            privacyIntro
        , v -> openPrivacyPolicy(v));
        basicListGroup.addItemView(
            contactusIntro
        , v -> openContactPage(v));
        basicListGroup.addItemView(
            shareIntro
        , v -> shareApp(v));
        basicListGroup.addTo((QMUIGroupListView) getCachedView(qgrouplist));

    }

    //下面代码和视图缓存有关
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Called from onDestroyView.
     */
    public void clearCachedViews() {
        viewCache.clear();
    }

    /**
     * Looks the id up in viewCache first. On a miss it searches the current root view and caches
     * only a non-null hit. It returns null without caching when the view isn't created yet or the
     * id is absent, so a later call tries again.
     */
    public View getCachedView(int viewId) {
        View cached = viewCache.get(viewId);
        if (cached == null) {
            View root = getView();
            if (root != null) {
                cached = root.findViewById(viewId);
                if (cached != null) {
                    viewCache.put(viewId, cached);
                    return cached;
                }
            }
            cached = null;
        }
        return cached;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy; clearing the cache makes a recreated
        // view get searched afresh instead of returning the old instances.
        clearCachedViews();
    }

    public AccountFragment() {
        // A public no-argument constructor lets the system recreate the fragment; the dialog theme
        // is fixed here.
        themeResId = R.style.AppTheme; //对话框使用的主题
    }
}
