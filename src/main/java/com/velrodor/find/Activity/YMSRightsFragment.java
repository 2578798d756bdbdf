/*
 * Shows a single text whose string depends on YMSAActivity.flag: "a" gives the A rights text, and
 * any other value, including null, gives the B text.
 */
package com.velrodor.find.Activity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.R;

public class YMSRightsFragment extends Fragment{
    public final static String TAG = "YMSTopFragment";
    private Context mContext;
    private View mRootView;
    TextView mText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.yms_rights_fragment,container,false);
        mText = (TextView) mRootView.findViewById(R.id.text);
        // The flag is read only when the view is built, so a later change shows only after the
        // view is recreated.
        if("a".equals(YMSAActivity.flag)){
            mText.setText(mContext.getResources().getString(R.string.yms_middle_rights_a));
        }else {
            mText.setText(mContext.getResources().getString(R.string.yms_middle_rights_b));
        }
        return mRootView;
    }
}
