/*
 * Shared activity base extending AppCompatActivity; its onCreate only forwards the saved state to
 * the superclass.
 */
package com.misanor.rscb.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseAppCompatActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
