/*
 * Shows the start screen and opens DispatchToDistributorActivity when its dispatch entry is
 * tapped, passing no extras.
 */
package com.zenlenex.distributor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/**
 * Launcher: its one entry opens the dispatch screen.
 */
public class MainActivity extends FragmentActivity {

    TextView dispatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        dispatch = findViewById(R.id.dispatch_to_distributor);
        dispatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain intent with no flags, so this screen stays on the back stack beneath the
                // dispatch screen.
                startActivity(new Intent(MainActivity.this, DispatchToDistributorActivity.class));
            }
        });
    }
}
