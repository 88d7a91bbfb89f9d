package exito.photo.frame.nature.crop;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import exito.photo.frame.nature.R;
import exito.photo.frame.nature.util.BitmapUtils;

/**
 * Crop screen: shows the photo with a crop window that the user moves and resizes. Crop writes the
 * window's part to a file of the app's and returns it with RESULT_OK; a failure returns 204.
 */
public class CropImageActivity extends AppCompatActivity
{
    CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_activity);
        cropImageView = (CropImageView) findViewById(R.id.crop_image_view);
        Bitmap bitmap = null;
        try
        {
            bitmap = BitmapUtils.decodeSampled(this, (Uri) getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (bitmap == null)
        {
            setResult(CropImage.RESULT_ERROR);
            finish();
            return;
        }
        cropImageView.setImage(bitmap, getIntent());
        findViewById(R.id.btn_crop).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Uri uri = BitmapUtils.saveBitmap(CropImageActivity.this, cropImageView.getCroppedBitmap());
                if (uri == null)
                {
                    setResult(CropImage.RESULT_ERROR);
                }
                else
                {
                    setResult(RESULT_OK, new android.content.Intent().setData(uri));
                }
                finish();
            }
        });
    }
}
