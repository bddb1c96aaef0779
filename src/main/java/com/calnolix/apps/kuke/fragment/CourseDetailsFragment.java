/*
 * Shows one course with two tabs, a description panel and a comments panel, stacked in one
 * container. initPanels builds both panels once the view exists and clicks the tab that
 * showComments names, so the tab listeners set visibility and selection through setTabSelected.
 * When either panel asks for login, a LoginFragment is pushed on the back stack, and a successful
 * login pops it. The course, the chosen tab and the course type are kept across recreation through
 * the saved state.
 */
package com.calnolix.apps.kuke.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.widget.CourseCommentView;
import com.calnolix.apps.kuke.widget.CourseInfoView;
import com.calnolix.apps.kuke.widget.OnCommentUserLoginListener;
import com.calnolix.apps.kuke.widget.OnInfoUserLoginListener;
import com.mitaro.apps.data.CourseDetails;
import com.mitaro.apps.data.CourseInfo;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.LoginListener;

/**
 * 
 * Classname:CourseDetailsFragment
 * Description:课程详情介绍界面
 */
public class CourseDetailsFragment extends TitleBarFragment implements OnInfoUserLoginListener,
        OnCommentUserLoginListener, LoginListener {
    public static final String TAG = CourseDetailsFragment.class.getSimpleName();

    /**
     * Course shown; set by the three-argument constructor or restored in onCreate, and handed to
     * both panels.
     */
    private CourseInfo courseInfo;
    private int courseType;

    /**
     * True when the comments tab is chosen; setTabSelected keeps it current so the saved state
     * reopens the same tab.
     */
    private boolean showComments;

    private TextView infoButton;
    private TextView commentButton;
    private FrameLayout panelLayout;

    /**
     *课程详情描述
     */
    CourseInfoView infoPanel;
    /**
     *课程评论
     */
    CourseCommentView commentPanel;

    /**
     * Set only by onCommentUserLogin and given to the comment panel when initPanels next builds
     * it; it is not in the saved state.
     */
    private String courseName;

    /**
     * The form the platform uses to make the screen again; onCreate takes the course back from the
     * saved state.
     */
    public CourseDetailsFragment() {
        super(R.layout.course_details);
    }

    /**
     * 
     * 方法作用: 实例化一个对象
     */
    public CourseDetailsFragment(CourseDetails courseDetails, boolean showComments, int courseType) {
        super(R.layout.course_details);

        courseInfo = courseDetails;
        
        this.showComments = showComments;
        this.courseType = courseType;
    }

    /**
     * isBottomTab true selects the comment tab and false the info tab; exactly one of the two
     * buttons is selected afterwards.
     */
    void setTabSelected(boolean isBottomTab) {
        showComments = isBottomTab;
        infoButton.setSelected(!showComments);
        commentButton.setSelected(showComments);
    }

    private void initPanels() {
        View root = getView();
        //详情描述
        infoButton = (TextView) root.findViewById(R.id.course_info_btn);
        infoButton.setOnClickListener(new InfoTabClickListener(this));
        //评论
        commentButton = (TextView) root.findViewById(R.id.course_comment_btn);
        commentButton.setOnClickListener(new CommentTabClickListener(this));
        
        //课程详情容器
        panelLayout = (FrameLayout) root.findViewById(R.id.course_pannel);

        // If initPanels runs again on the same instance, the old panels are removed first, so the
        // container never holds two copies of either.
        if (infoPanel != null) {
            panelLayout.removeView(infoPanel);
            infoPanel = null;
        }
        infoPanel = new CourseInfoView(getActivity(), courseInfo, courseType);
        infoPanel.setOnInfoUserLoginListener(this);
        panelLayout.addView(infoPanel);

        if (commentPanel != null) {
            panelLayout.removeView(commentPanel);
            commentPanel = null;
        }
        commentPanel = new CourseCommentView(getActivity(), courseInfo, courseName);
        commentPanel.setOnCommentUserLoginListener(this);
        panelLayout.addView(commentPanel);

        //显示相应的课程详情
        if (!showComments) {
            // performClick runs the tab listener, which sets panel visibility and records the tab,
            // rather than only marking the button.
            infoButton.performClick();
        } else {
            commentButton.performClick();
        }
    }

    /**
     * The login fragment replaces browse_panel and goes on the back stack, so a successful result
     * in onLoginDone can pop it again. This fragment is its listener.
     */
    private void openBrowseFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        LoginFragment fragment = new LoginFragment();
        fragment.setListener((LoginListener) this);

        transaction.replace(R.id.browse_panel, fragment, LoginFragment.TAG);

        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onInfoUserLogin() {
        openBrowseFragment();
    }

    @Override
    public void onCommentUserLogin(String courseName) {
        this.courseName = courseName;
        openBrowseFragment();
    }

    @Override
    public void onLoginDone(Result result) {
        // A null or failed result leaves the login screen in place; the pop is skipped when the
        // back stack is empty.
        if (result != null) {
            if (result.isSuccess()) {
                FragmentManager fm = getFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initPanels();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when the "course" key is present, so a first creation keeps the values the
        // constructor set.
        if (savedInstanceState != null && savedInstanceState.containsKey("course")) {
            courseInfo = savedInstanceState.getParcelable("course");
            showComments = savedInstanceState.getBoolean("showComments");
            courseType = savedInstanceState.getInt("courseType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("course", courseInfo);
        outState.putBoolean("showComments", showComments);
        outState.putInt("courseType", courseType);
    }
}
