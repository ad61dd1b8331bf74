/*
 * Loads a picture into a square crop view, and when the crop button is pressed writes the crop as
 * JPEG at quality 90 over the imageUri target. onCreate reads the extras, decodes the source and
 * wires both buttons. saveCroppedImage relies on outputUri, which onCreate sets before the buttons
 * exist. Each path sets a result and then finishes.
 */
package com.misanor.rscb.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.edmodo.cropper.CropImageView;
import com.misanor.rscb.R;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the profile photo. The picture comes from "galleryUri" when given, else from "imageUri";
 * the cropped picture is written to "imageUri" and RESULT_OK returned. Cancel, or a picture that
 * can't be read or written, returns RESULT_CANCELED.
 */
public class CropImageActivity extends AppCompatActivity {
    public CropImageView cropImageView;
    public Uri outputUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureWindow(this);
        setContentView(R.layout.activity_crop_image);
        cropImageView = findViewById(R.id.cropImageView);
        Button cropButton = findViewById(R.id.btn_crop);
        Button cancelButton = findViewById(R.id.btn_cancel_crop);

        String imageUri = getIntent().getStringExtra("imageUri");
        String galleryUri = getIntent().getStringExtra("galleryUri");
        // Without imageUri there is nowhere to write the crop, so the screen closes before any
        // view is set up.
        if (imageUri == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        outputUri = Uri.parse(imageUri);
        // When galleryUri is absent, the picture is read from imageUri and later overwritten at
        // that same Uri.
        Uri sourceUri = galleryUri != null ? Uri.parse(galleryUri) : outputUri;
        Bitmap bitmap = null;
        try (InputStream in = getContentResolver().openInputStream(sourceUri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
        }
        // Reached when opening or decoding throws, or when decodeStream returns null, e.g. for a
        // Uri that holds no readable image.
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropImageView.setImageBitmap(bitmap);
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(1, 1);

        cropButton.setOnClickListener(v -> saveCroppedImage());
        cancelButton.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    public void saveCroppedImage() {
        Bitmap cropped = cropImageView.getCroppedImage();
        try (OutputStream out = getContentResolver().openOutputStream(outputUri)) {
            // A null crop, a null stream or compress returning false all count as failure; only a
            // fully written JPEG gives RESULT_OK.
            if (cropped != null && out != null && cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
            }
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
