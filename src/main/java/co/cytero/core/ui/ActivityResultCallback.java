package co.cytero.core.ui;

import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * A screen that takes the results of requests its host activity started for it.
 */
public interface ActivityResultCallback {
    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
}
