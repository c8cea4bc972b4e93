/*
 * Declares an activity with no code of its own beyond AppCompatActivity.
 */
package com.talsavex.videoformat.activity;

import androidx.appcompat.app.AppCompatActivity;

public class NextActivity extends AppCompatActivity {
}
