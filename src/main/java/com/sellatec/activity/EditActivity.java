package com.sellatec.activity;

import android.app.ProgressDialog;

import com.sellatec.adapter.CourseEditAdapter;
import com.sellatec.adapter.CourseEditAdapter2;
import com.sellatec.adapter.StepEditAdapter;
import com.sellatec.bean.CreateCourse;
import com.sellatec.core.BaseActivity;

import java.util.ArrayList;

public class EditActivity extends BaseActivity {

    CreateCourse course;
    CreateCourse draftCourse;
    ArrayList mediaList;
    ProgressDialog progressDialog;
    String coverPath;
    String imageDir;
    String imageName;
    boolean isPublishing;
    boolean isExiting;
    boolean isKitKatOrLater;
    boolean isSaved;
    boolean isEditingDraft;
    int currentPosition;
    CourseEditAdapter2 toolsAdapter;
    StepEditAdapter stepsAdapter;
    CourseEditAdapter showAdapter;

    void postCourse() {
    }

    void publishCourse() {
    }

    void showRetryDialog() {
    }

    void pickImageFromDocuments() {
    }

    void pickImageFromGallery() {
    }

    void clearCourseCache() {
    }

    void restoreFromDraft() {
    }

    void saveDraft(int type) {
    }

    void deleteDraft() {
    }

    void finishEditing() {
    }

    public void onShowImageClick(int position) {
    }

    public void onToolImageClick(int position) {
    }

    public void onStepImageClick(int position) {
    }

    public void startInputWithPosition(String text, int position, int code) {
    }
}
