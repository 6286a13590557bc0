package com.daltetor.rotahaber.android.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.daltetor.rotahaber.android.Activities.Main;
import com.daltetor.rotahaber.android.R;

/**
 * Base of the app's fragments. The indicator is the host Main's; the screen stack is this
 * fragment's child fragments in the container view of fragment_fragment_container.
 */
public class MasterFragment extends Fragment {

    public void showIndicator(int mesId) {
        if (getActivity() instanceof Main) {
            ((Main) getActivity()).showIndicator(mesId);
        }
    }

    public void dismissIndicator() {
        if (getActivity() instanceof Main) {
            ((Main) getActivity()).dismissIndicator();
        }
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Returns false when only the first screen is left.
     */
    public boolean popFragment() {
        FragmentManager manager = getChildFragmentManager();
        if (manager.getBackStackEntryCount() == 0) {
            return false;
        }
        manager.popBackStack();
        return true;
    }

    public void popToFirst() {
        getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
