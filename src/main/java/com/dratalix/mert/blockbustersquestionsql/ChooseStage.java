/*
 * Offers three stage groups; each handler hands DeleteWordsHelper.openStage one entry of
 * StageLevelPlanner.stageIds, using indices 1, 2 and 3. None of the handlers here uses index 0.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

public class ChooseStage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_choose_stage);

        new LayoutScaler(this, findViewById(R.id.containerChooseStage))
                .scaleViews();
    }

    /**
     * Like the other two handlers, this one takes a View so it can be bound as a click handler.
     */
    public void onClickA1A2(View v) {
        new DeleteWordsHelper(this).openStage(StageLevelPlanner.stageIds[1]);
    }

    public void onClickB1B2(View v) {
        new DeleteWordsHelper(this).openStage(StageLevelPlanner.stageIds[2]);
    }

    public void onClickC1C2(View v) {
        new DeleteWordsHelper(this).openStage(StageLevelPlanner.stageIds[3]);
    }
}
