package com.jallavan.memorybooster.cleanmaster.result.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore.Images;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class IconLoader {
  private Map<ViewPair, String> pendingViews;

  // LRU cache of loaded thumbnails and durations, capped at 500 entries
  private final Map<String, CacheEntry> cache;
  private Context context;
  private HandlerThread workerThread;
  private Handler workerHandler;
  private Handler mainHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case ThumbnailHandler.DONE:
        applyEntry((CacheEntry) msg.obj);
        // Each finished load schedules the worker to stop after 3 seconds. A new load request
        // cancels that pending stop.
        sendEmptyMessageDelayed(ThumbnailHandler.STOP, 3000);
        break;

      case ThumbnailHandler.STOP:
        stopWorkerThread();
        break;
      }
    }

    // Caches the entry, then updates only the first pending view pair waiting on this path and
    // returns. Removing the pair during iteration is followed at once by the return, so iteration
    // does not continue.
    private synchronized void applyEntry(CacheEntry entry) {
      String path = entry.path;
      cache.put(path, entry);

      for (Map.Entry<ViewPair, String> me : pendingViews.entrySet()) {
        ViewPair pair = me.getKey();
        String curPath = me.getValue();
        if (curPath.equals(entry.path)) {
          pair.image.setImageBitmap(entry.bitmap);
          pair.label.setText(entry.duration);
          pendingViews.remove(pair);
          return;
        }
      }
    }
  };

  public IconLoader(Context context) {
    this.context = context;
    this.pendingViews = new HashMap<ViewPair, String>();
    // Access order is true, so reads move an entry to the end. Once the size goes past 500, the
    // least recently used path is evicted.
    this.cache = new LinkedHashMap<String, CacheEntry>(500, 0.75f, true) {
      protected boolean removeEldestEntry(Map.Entry<String, CacheEntry> eldest) {
        return size() > 500;
      }
    };
  }

  /**
   * On an out-of-memory error, all pending views and cached thumbnails are dropped, the worker
   * stops, and null is returned.
   */
  private Bitmap decodeThumbnail(String path) {
    try {
      return extractVideoFrame(path);
    } catch (OutOfMemoryError e) {

      // cancel not needed requests
      clearAll();

      // stop worker if need
      stopWorkerThread();
    }
    return null;
  }

  /**
   * Any exception while creating the frame is logged and turns into null.
   */
  private Bitmap extractVideoFrame(String path) {
    try {
      return ThumbnailUtils.createVideoThumbnail(path, Images.Thumbnails.MINI_KIND);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Quitting the looper ends the worker thread. The fields are cleared so the next load starts a
   * fresh thread.
   */
  private void stopWorkerThread() {
    if (workerThread != null) {
      workerThread.getLooper().quit();
      workerHandler = null;
      workerThread = null;
    }
  }

  /**
   * A video the retriever cannot open, or one without duration metadata, gives an empty text.
   */
  private String getVideoDuration(String videoPath) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(context, Uri.fromFile(new File(videoPath)));
      String timeString =
          retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

      // Worked example: 3723500 ms gives hours 1, minutes 2 and seconds 3.5, so the text is
      // "01:02:3.50". Seconds are not zero-padded.
      long timeInMilliseconds = Long.parseLong(timeString);
      int hours = (int) (timeInMilliseconds / (1000 * 60 * 60));
      int minutes = (int) (timeInMilliseconds / (1000 * 60) - (hours * 60));
      float seconds =
          (timeInMilliseconds - (hours * 60 * 60 * 1000) - (minutes * 60 * 1000)) / 1000f;
      return String.format("%02d:%02d:%.02f", hours, minutes, seconds);
    } catch (RuntimeException e) {
      e.printStackTrace();
      return "";
    } finally {
      try {
        retriever.release();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public void clearAll() {
    pendingViews.clear();
    cache.clear();
    stopWorkerThread();
  }

  public void cancelLoad(ImageView imageView, TextView txtView) {
    ViewPair pair = new ViewPair(imageView, txtView);
    String path = pendingViews.get(pair);
    // Removal matches on the path object sent with the message. The pending entry is removed even
    // when no worker is running.
    if (path != null && workerHandler != null) {
      workerHandler.removeMessages(ThumbnailHandler.LOAD_THUMBNAIL, path);
    }
    pendingViews.remove(pair);
  }

  /* Load thumbnail asynchronous by convert the path of the item to Bitmap use ThumbnailUtils. */
  public void loadThumbnail(final ImageView imageView, final TextView txtView,
      final String path) {
    // A cached path is shown at once on the calling thread. Reading the cache also refreshes the
    // entry's place in the LRU order.
    if (cache.containsKey(path)) {
      imageView.setImageBitmap(cache.get(path).bitmap);
      txtView.setText(cache.get(path).duration);

    } else {

      // Posted to the main thread, which alone touches the pending views and the worker fields:
      // it removes the pending stop, starts the worker if needed, and queues the load, in that
      // order. The stop must be cancelled first so the worker is not quit just after a new load
      // is queued.
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          // First remove current waiting 3 seconds for stoping worker thread
          mainHandler.removeMessages(ThumbnailHandler.STOP);

          // Start the worker thread if needed
          if (workerThread == null || workerHandler == null) {
            workerThread = new HandlerThread("IconHolderLoader");
            workerThread.start();
            workerHandler = new ThumbnailHandler(workerThread.getLooper());
          }
          // Add current icon to pending view
          pendingViews.put(new ViewPair(imageView, txtView), path);

          // Send message to load thumbnail for this icon
          workerHandler.obtainMessage(ThumbnailHandler.LOAD_THUMBNAIL, path).sendToTarget();
        }
      });
    }
  }

  /* Queue to load thumbnails one by one in background. */
  private class ThumbnailHandler extends Handler {

    private static final int LOAD_THUMBNAIL = 1;

    private static final int DONE = 2;

    private static final int STOP = 3;


    ThumbnailHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message message) {
      String path;
      switch (message.what) {
        case LOAD_THUMBNAIL:
          path = (String) message.obj;
          Bitmap bitmap = decodeThumbnail(path);
          // Duration is read only when a frame was decoded. Failed loads send nothing back, and
          // their views stay pending.
          if (bitmap != null) {
            String duration = getVideoDuration(path);
            CacheEntry entry = new CacheEntry();
            entry.path = path;
            entry.bitmap = bitmap;
            entry.duration = duration;
            mainHandler.obtainMessage(DONE, entry).sendToTarget();
          }
          break;
      }
    }
  }

  private static class ViewPair {
    ImageView image;
    TextView label;

    public ViewPair(ImageView image, TextView label) {
      this.image = image;
      this.label = label;
    }

    @Override
    public boolean equals(Object o) {
      ViewPair pair = (ViewPair) o;
      // Pairs are equal when they hold the same two views, so a new pair built from the same
      // views finds the stored entry (recycled rows share ids, not views).
      return image == pair.image && label == pair.label;
    }

    // Consistent with equals so map lookups by a new pair find the pending entry
    @Override
    public int hashCode() {
      return 31 * System.identityHashCode(image) + System.identityHashCode(label);
    }
  }

  private static class CacheEntry {
    String path;
    String duration;
    Bitmap bitmap;
  }
}
