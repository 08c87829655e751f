/*
 * Sizes a SurfaceView for video playback. applyLayout calls computeLayoutSize to turn the
 * available space, the video size and a scale mode string into a height and a width. It then
 * applies them as layout params and sets the surface buffer to the video's own pixel size.
 * setVideoSize works out separate minimum and maximum dimensions that callers read through the
 * getters. Both depend on getAspectRatio, whose ratio flips with device orientation, so one video
 * gets a different ratio in portrait and in landscape.
 */
package full.hd.videop.players;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public class Full_ResizeSurfaceView  extends SurfaceView
{
  private boolean autoFit = false;

  /**
   * All bounds stay -1 until setVideoSize runs.
   */
  private int maxHeight = -1;
  private int maxWidth = -1;
  private int minHeight = -1;
  private int minWidth = -1;
  private int layoutHeight = -1;
  private int layoutWidth = -1;
  private int zoomPercentage = -1;
  /**
   * Returns the height in start and the width in end. If either video dimension is not positive,
   * the IntRange comes back just as constructed.
   */
  private IntRange computeLayoutSize(float widthLimit, float heightLimit, int videoW, int videoH, String scaleMode, boolean isStretch)
  {
    IntRange size = new IntRange();
    String requestedMode = null;
    // "100%" is computed as Fit Screen first and then scaled down in the block at the end.
    if(scaleMode == "100%")
    {
      requestedMode = scaleMode;
      scaleMode = "Fit Screen";
    }
    // Positive dimensions are required before anything divides by them in the ratio.
    if (videoW > 0 && videoH > 0)
    {
      DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
      int devW=metrics.widthPixels;
      int devH=metrics.heightPixels;
      final float htLimit = heightLimit;
      final float wtLimit = widthLimit;
      // Zero times density, so heightOffset is always 0 and devH minus heightOffset equals devH.
      int heightOffset =(int) (0 * getContext().getResources().getDisplayMetrics().density);
      float videoAR = getAspectRatio(videoW,videoH);
      if(scaleMode != "Stretch")
      {
        // Portrait device: the ratio here is width over height.
        if(devW < devH)
        {

                if (videoW > videoH)
                {
                  // Fits the width, then clamps by height. Example: widthLimit 1080 and a
                  // 1920x1080 video give ratio 1.778 and height 607; with heightLimit 1920 that
                  // fits, so the size is 607 by 1080.
                  if(scaleMode == "Fit Screen")
                  {
                    float h = wtLimit/videoAR;
                    if(h>htLimit)
                    {
                      size.start = (int)htLimit;
                      size.end = (int)(htLimit*videoAR);
                    }
                    else
                    {
                      size.start = (int) h;
                      size.end = (int)wtLimit;
                    }
                  }
                  else
                  {
                    // Other modes fill the device height and derive the width, which can go past
                    // the screen width.
                    size.start = devH;
                    size.end = (int) (size.start * videoAR);
                  }
                }
                else if(videoW <= videoH)
                {
                  if(scaleMode == "Fit Screen")
                  {
                    // Portrait video: fits the height first and falls back to the width when the
                    // scaled width is too wide.
                    float w = htLimit * videoAR;
                    if (w > wtLimit)
                    {
                      size.start = (int)(wtLimit/videoAR);
                      size.end = (int)wtLimit;
                    } else {
                      size.start = (int) htLimit;
                      size.end = (int) (htLimit * videoAR);
                    }
                  }
                  else
                  {
                    size.start = devH;
                    size.end = (int) (size.start * videoAR);
                  }
              }
        }
        else
        {
          // Landscape device: the ratio here is height over width, so w is really a scaled height.
          if (devW > devH) // device landscape or tablet
          {
            if (videoW > videoH)
            {
              // Example: a 2340x1080 device and a 1920x1080 video give ratio 0.5625, scaled height
              // 1316 and heightDiff -236.
              float w = devW * videoAR;
              int scaledHeight = (int) w;
              int heightDiff = devH - scaledHeight;
              if (scaleMode != "Fit Screen")
              {
                // Multiplying the diff by its sign gives its absolute value: 236 times 1.5 plus
                // 1316 is 1670, and the width is 1670/0.5625, which truncates to 2968.
                size.start = (int) (heightDiff * (((heightDiff < 0) ? -1 : 1) * 1.5) + scaledHeight);
                size.end = (int) (size.start / videoAR);
              }
              else if (w > videoH)
              {
                // With the same numbers 1316 is at least 1080, so the width is 2340 minus 236,
                // which is 2104, and the height is 1316 minus 354, which is 962.
                if(scaledHeight >= devH)
                {
                  size.end = devW + heightDiff;
                  size.start = (int) (heightDiff * 1.5 + scaledHeight);
                }
                else
                {
                  size.start = scaledHeight;
                  size.end = devW;
                }
              }
              else
              {
                size.start = devH - heightOffset;
                size.end = (int) (size.start / videoAR);
              }
            }
            else
              if (videoW >= videoH)
              {
                // Only square videos reach here, since wider ones took the branch above; they get
                // a square of the device height.
                size.start = devH - heightOffset;
                size.end = size.start ;
              }
              else
              {
                // Portrait video on a landscape device.
                if(scaleMode != "Fit Screen")
                {
                  size.start = (int) (devW * videoAR);
                  size.end = devW;
                }
                else
                {
                  size.start = devH - heightOffset;
                  size.end = (int) (size.start / videoAR);
                }
              }
            }
          }
      }
      else
      {
        // Stretch fills the whole display; applyLayout passes isStretch false, so the correction
        // below does not run on that path.
        size.start = devH;
        size.end = devW;
        if(isStretch)
        {
          if(videoW > videoH)
            size.end = (int)(size.start/videoAR);
          else
            size.start = (int)(size.end * videoAR);
        }
      }

      // Shrinks the fitted size: it halves one side on a landscape device, or uses the limit
      // divided by 1.5 on a portrait one, and derives the other side from the ratio.
      if(requestedMode == "100%")
      {
        if(videoW > videoH)
        {
          if(devW > devH)
          {
            size.end /= 2;
            size.start = (int) (size.end * videoAR);
          }
          else
          {
            size.end = (int)(widthLimit/1.5);
            size.start = (int) (size.end/videoAR);
          }
        }
        else
        {
          if(devW > devH)
          {
            size.start /= 2;
            size.end = (int) (size.start/videoAR);
          }
          else
          {
            size.start = (int)(htLimit/1.5);
            size.end = (int)(size.start * videoAR);
          }
        }
      }
    }
    return size;
  }

  /**
   * Portrait device gives width/height and landscape gives height/width: 1920x1080 yields 1.778 in
   * portrait and 0.5625 in landscape.
   */
  private float getAspectRatio(int videoW, int videoH)
  {
    float videoAR;
    DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

    int devW=metrics.widthPixels;
    int devH=metrics.heightPixels;
    if(devW < devH)
     videoAR =  videoW / (float) videoH;
    else
      videoAR =  videoH / (float) videoW;
    return videoAR;
  }

  public void applyLayout(float widthLimit, float heightLimit, int videoW, int videoH, String scaleMode)
  {
    IntRange size = computeLayoutSize(widthLimit, heightLimit, videoW, videoH,
              scaleMode, false);

    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    // start carries the height and end the width.
    layoutParams.height = size.start;
    layoutParams.width = size.end;
    layoutWidth = size.end;
    layoutHeight = size.start;
    setLayoutParams(layoutParams);

    // The surface buffer keeps the video's pixel size while the view itself is scaled by the
    // layout params.
    getHolder().setFixedSize(videoW, videoH);
    setVisibility(View.VISIBLE);
  }

  /**
   * Bounds run from a third of the video size to three or four times the device size. Example,
   * landscape device 2340 wide with a 1920x1080 video: maxWidth 7020, minWidth 640, minHeight 360,
   * maxHeight 3948.
   */
  public void setVideoSize(int videoW, int videoH){
    DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
    int devW=metrics.widthPixels;
    int devH=metrics.heightPixels;
    float videoAR = getAspectRatio(videoW,videoH);
    if(videoW > videoH)
    {
      if(devW > devH)
      {
        maxWidth = devW * 3;
        minWidth = videoW / 3;
        minHeight = (int) (minWidth * videoAR);
        maxHeight = (int) (maxWidth * videoAR);
      }
      else
      {
        maxHeight = devH * 4;
        minHeight = videoH / 3;
        minWidth = (int)(minHeight * videoAR);
        maxWidth = (int)(maxHeight * videoAR);
      }
    }
    else
      {
      // Portrait videos divide by the ratio instead of multiplying.
      if(devW <= devH)
      {
        maxWidth = devW * 3;
        minWidth = videoW / 3;
        minHeight = (int) (minWidth / videoAR);
        maxHeight = (int) (maxWidth / videoAR);
      }
      else
      {
        maxHeight = devH * 4;
        minHeight = videoH / 3;
        minWidth = (int) (minHeight / videoAR);
        maxWidth = (int) (maxHeight / videoAR);
      }
    }
  }

  public int getMaxHeight()
  {
    return maxHeight;
  }

  public int getMaxWidth()
  {
    return maxWidth;
  }

  public int getMinHeight()
  {
    return minHeight;
  }

  public int getMinWidth()
  {
    return minWidth;
  }

  public int getZoomPercentage() {
    return zoomPercentage;
  }

  public Full_ResizeSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);

  }
}
