/*
 * Builds the course list when the view is created. initData inflates an item_course row for each
 * CourseInfo, fills in its thumbnail and title, and adds the row to the ll_course container.
 */
package com.belvotec.gspromotion.view.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotec.gspromotion.R;
import com.belvotec.gspromotion.base.BaseFragment;
import com.belvotec.gspromotion.manager.CourseManager;
import com.belvotec.gspromotion.model.CourseInfo;
import com.belvotec.gspromotion.util.CommonUtils;

/**
 * The course tab: one row per course of CourseManager; a tap opens the course page.
 */
public class CourseFragment extends BaseFragment {
    private Context mContext;

    private LinearLayout mCourseLL;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for initData and the click handler. onAttach runs before onCreateView, so it is set
        // by the time they need it.
        mContext = context;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        // Inflated without a parent, so the layout parameters on the file's root are not applied.
        return inflater.inflate(R.layout.fragment_course, null);
    }

    @Override
    protected void initView(View view) {
        mCourseLL = view.findViewById(R.id.ll_course);
    }

    @Override
    protected void initData() {
        for (final CourseInfo courseInfo : CourseManager.getInstance().getCourseList()) {
            // Inflated against the container but not attached, so the row gets that container's
            // layout parameters. The addView below attaches it.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_course, mCourseLL, false);
            ((ImageView) view.findViewById(R.id.iv_course_thumb)).setImageResource(courseInfo.thumb);
            ((TextView) view.findViewById(R.id.tv_course_title)).setText(courseInfo.title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request code 0 makes jumpUrl start the page without waiting for a result.
                    CommonUtils.jumpUrl(mContext, courseInfo.webUrl, courseInfo.title, 0);
                }
            });
            mCourseLL.addView(view);
        }
    }
}
