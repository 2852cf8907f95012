/*
 * Hosts the settings page, the account page and the baby info editor as fragments in one container
 * under a custom toolbar. The page to show comes from position, which is injected from the
 * launching Intent. Every resume applies it through showFragment, which hides each existing
 * fragment, adds or shows the chosen one, and sets the toolbar title, the save button and the back
 * action. Fragments navigate by posting ActionType values to the bus key named after this class.
 * The toolbar save button posts SAVE_EDIT to the baby editor's key.
 */
package com.calroren.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.calroren.core.module.base.BaseActivity;
import com.calroren.core.utils.rxjava.RxBus;
import com.calroren.setting.module.account.AccountFragment;
import com.calroren.setting.module.baby.BabyEditFragment;
import com.calroren.setting.module.setting.SettingFragment;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Page indices for position and showFragment; any value other than 2 or 3 falls to the settings
 * page.
 */
@Route(path = "/setting/index")
public class SettingActivity extends BaseActivity {

    /**
     * 配置中心
     */
    private static final int SETTING_FRAGMENT = 1;

    /**
     * 账户设置
     */
    private static final int ACCOUNT_FRAGMENT = 2;

    /**
     * 宝宝信息
     */
    private static final int BABY_FRAGMENT = 3;

    private ImageView back;
    private TextView save;
    private TextView title;

    /**
     * Page to show on resume; showFragment overwrites it, so a resume after switching pages
     * restores the last page shown.
     */
    @Autowired
    int position;

    private SettingFragment settingFragment; //配置中心

    private AccountFragment accountFragment; //账户设置

    private BabyEditFragment babyEditFragment; //宝宝信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        // Reuses fragments the fragment manager restored under their class-name tags after
        // recreation, so showFragment shows them instead of adding duplicates.
        settingFragment = (SettingFragment) getSupportFragmentManager().findFragmentByTag(SettingFragment.class.getSimpleName());
        accountFragment = (AccountFragment) getSupportFragmentManager().findFragmentByTag(AccountFragment.class.getSimpleName());
        babyEditFragment = (BabyEditFragment) getSupportFragmentManager().findFragmentByTag(BabyEditFragment.class.getSimpleName());
        // Navigation requests from the fragments arrive on this class-name key, and the
        // subscription ends with the activity through bindAutoDispose.
        RxBus.getInstance().register(SettingActivity.class.getSimpleName()).as(bindAutoDispose()).subscribe((type) -> {
            switch ((ActionType) type) {
                case GO_ACCOUNT:
                    showFragment(ACCOUNT_FRAGMENT);
                    break;
                case GO_HOME:
                    showFragment(SETTING_FRAGMENT);
                    break;
                // Closes the activity; the switch then falls into the empty default case.
                case GO_EXIT:
                    finish();
                default:
                    break;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so the initial page is added here, not in onCreate.
        showFragment(position);
    }


    private void initView() {
        back = findViewById(R.id.setting_toolbar_back);
        title = findViewById(R.id.setting_toolbar_title);
        save = findViewById(R.id.setting_toolbar_title_save);
        setSupportActionBar(findViewById(R.id.setting_toolbar));
        // Initial back action; showFragment replaces this listener for each page.
        back.setOnClickListener((view) -> finish());

        // The save button only appears on the baby page, and it hands the save to the editor
        // through its bus key.
        save.setOnClickListener((view) ->
                RxBus.getInstance().post(BabyEditFragment.class.getSimpleName(), ActionType.SAVE_EDIT)
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the account page so its QQ login callback receives them.
        if (accountFragment != null)
            accountFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Example: showFragment(2) stores 2, hides every existing fragment, adds AccountFragment under
     * its class-name tag (or just shows it if it already exists), sets the account title, and
     * makes back return to the settings page, all in one commit.
     */
    private void showFragment(int index) {
        position = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragment(transaction);
        // Hidden by default so only the baby case, which sets it visible again, shows the save
        // button.
        save.setVisibility(View.GONE);
        switch (index) {
            case ACCOUNT_FRAGMENT:
                if (accountFragment == null) {
                    accountFragment = AccountFragment.newInstance();
                    // Added fragments start hidden from nothing, so they are marked visible to the
                    // user from the start.
                    accountFragment.setUserVisibleHint(true);
                    transaction.add(R.id.setting_container, accountFragment, AccountFragment.class.getSimpleName());
                } else {
                    transaction.show(accountFragment);
                }
                title.setText(R.string.setting_manage_account);
                // On the account page back returns to settings instead of closing, matching
                // onBackPressed.
                back.setOnClickListener((view) -> showFragment(SETTING_FRAGMENT));
                break;
            case BABY_FRAGMENT:
                if (babyEditFragment == null) {
                    babyEditFragment = BabyEditFragment.newInstance();
                    babyEditFragment.setUserVisibleHint(true);
                    transaction.add(R.id.setting_container, babyEditFragment, BabyEditFragment.class.getSimpleName());
                } else {
                    transaction.show(babyEditFragment);
                }
                title.setText(R.string.setting_manage_baby_info);
                save.setVisibility(View.VISIBLE);
                back.setOnClickListener((view) -> finish());
                break;
            case SETTING_FRAGMENT:
            default:
                if (settingFragment == null) {
                    settingFragment = SettingFragment.newInstance();
                    settingFragment.setUserVisibleHint(true);
                    transaction.add(R.id.setting_container, settingFragment, SettingFragment.class.getSimpleName());
                } else {
                    transaction.show(settingFragment);
                }
                title.setText(R.string.setting_setting);
                back.setOnClickListener((view) -> finish());
                break;
        }
        transaction.commit();
    }

    /**
     * Hides whichever of the three fragments exist, in the caller's transaction, before one is
     * shown.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (settingFragment != null) {
            transaction.hide(settingFragment);
        }

        if (accountFragment != null)
            transaction.hide(accountFragment);

        if (babyEditFragment != null)
            transaction.hide(babyEditFragment);
    }

    @Override
    public void onBackPressed() {
        // Only the account page goes back to settings; every other page leaves through the default
        // back handling.
        if (position == ACCOUNT_FRAGMENT) {
            showFragment(SETTING_FRAGMENT);
        } else {
            super.onBackPressed();
        }
    }
}
