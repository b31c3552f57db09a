package com.calnetix.cashflowguide.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.calnetix.cashflowguide.R;

import java.util.List;

/**
 * Switches the tab pages shown in activity_main's container.
 */
public class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * Shows fragment in R.id.main_fragment, adding it the first time, and hides the other
     * fragments of that container. Fragments in other containers (such as the home ViewPager's
     * pages, which live in the same manager) are left alone. The change is applied at once, so
     * the next switch sees it.
     */
    public static void mainFragmentChange(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null && f != fragment && f.getId() == R.id.main_fragment) {
                    transaction.hide(f);
                }
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_fragment, fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }
}
