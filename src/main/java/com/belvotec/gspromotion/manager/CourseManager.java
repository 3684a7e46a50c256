/*
 * Holds a fixed in-memory list of two courses. The list is built once, from string resources,
 * thumbnail drawables and URL constants, when the singleton is first requested.
 */
package com.belvotec.gspromotion.manager;

import com.belvotec.gspromotion.R;
import com.belvotec.gspromotion.base.MyApplication;
import com.belvotec.gspromotion.model.CourseInfo;
import com.belvotec.gspromotion.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class CourseManager {
    private static CourseManager mInstance;
    private List<CourseInfo> mCourseList = new ArrayList<>();

    /**
     * Course names come from resources here, so the application context must be available before
     * the first getInstance call.
     */
    private CourseManager() {
        mCourseList.add(new CourseInfo(MyApplication.getContextObject().getString(R.string.course1_name),
                R.drawable.course_thumb1,
                Constants.COURSE1_URL));
        mCourseList.add(new CourseInfo(MyApplication.getContextObject().getString(R.string.course2_name),
                R.drawable.course_thumb2,
                Constants.COURSE2_URL));
    }

    public static CourseManager getInstance() {
        if (null == mInstance) {
            mInstance = new CourseManager();
        }
        return mInstance;
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes are seen by every later
     * caller.
     */
    public List<CourseInfo> getCourseList() {
        return mCourseList;
    }
}
