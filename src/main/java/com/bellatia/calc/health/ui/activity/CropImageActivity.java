/*
 * Crops an image chosen by the caller and writes the result as a JPEG. onCreate reads the "input"
 * and "output" URIs from the launching intent, decodes the input file into the crop view and wires
 * the four buttons. If either URI is missing or decoding fails, it shows an error toast and
 * finishes before any button is wired. onClick then rotates the image in 90-degree steps, cancels
 * with RESULT_CANCELED, or crops, saves to the output path and returns RESULT_OK. The caller reads
 * the image from the output URI it supplied, not from the result intent.
 */
package com.bellatia.calc.health.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.bellatia.calc.health.R;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.libjee.utils.BitmapUtils;

public class CropImageActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "CropImageActivity";

    private CropImageView cropImageView;
    private Uri saveImageUri;
    private Bitmap croppedBitmap;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop_image);

        // noError collects both failure paths (missing URIs, undecodable bitmap), so the
        // toast-and-finish below is written once.
        boolean noError = true;

        Intent intent = getIntent();
        Uri inputImageUri = intent.getParcelableExtra("input");
        saveImageUri = intent.getParcelableExtra("output");

        if (inputImageUri == null || saveImageUri == null) {
            noError = false;
        } else {
            Logger.i(TAG, "onCreate, mSaveImageUri: " + saveImageUri.getPath());

            // Only the URI's path is handed to the decoder, so the input must name a file on disk
            // rather than a content-provider entry.
            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(inputImageUri.getPath(), 1);
            if (bitmap != null) {
                Logger.i(TAG, "   bitmap size: " + bitmap.getWidth() + ", " + bitmap.getHeight());
                cropImageView = (CropImageView) findViewById(R.id.cropimageview);
                cropImageView.setImageBitmap(bitmap);

                // Listeners are attached only after the bitmap is set, so onClick never runs with
                // a null cropImageView.
                findViewById(R.id.cancel_btn_layout).setOnClickListener(this);
                findViewById(R.id.ok_btn_layout).setOnClickListener(this);
                findViewById(R.id.rotation_ccw_btn_layout).setOnClickListener(this);
                findViewById(R.id.rotation_cw_btn_layout).setOnClickListener(this);
            } else {
                noError = false;
            }
        }

        if (!noError) {
            // finish() is called without setResult, so the caller gets the default
            // RESULT_CANCELED.
            Toast.makeText(getApplicationContext(), R.string.msg_temp_error, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onStart() {
        Logger.i(TAG, "onStart");

        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.i(TAG, "onStop");

        super.onStop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn_layout:
                Logger.i(TAG, "onClick, cancel_btn_layout");
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.ok_btn_layout:
                // The crop is taken from the view's current state, which includes any rotation
                // applied by the rotate buttons.
                croppedBitmap = cropImageView.getCroppedImage();
                Logger.i(TAG, "onClick, ok_btn_layout");
                Logger.i(TAG, "   bitmap size: " + croppedBitmap.getWidth() + ", " + croppedBitmap.getHeight());
                // The output path is the one the caller passed in. RESULT_OK carries no intent, so
                // the caller must read the file itself.
                BitmapUtils.saveBitmapAsJpeg(croppedBitmap, saveImageUri.getPath());
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.rotation_ccw_btn_layout:
                // -90 goes with the counter-clockwise button and 90 with the clockwise one.
                cropImageView.rotateImage(-90);
                break;
            case R.id.rotation_cw_btn_layout:
                cropImageView.rotateImage(90);
                break;
            default:
                break;
        }
    }
}
