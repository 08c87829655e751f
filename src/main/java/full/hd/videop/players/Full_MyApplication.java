/*
 * Application subclass that adds nothing to default startup.
 */
package full.hd.videop.players;

import android.app.Application;

public class Full_MyApplication extends Application
{
  @Override
  public void onCreate() {
    super.onCreate();

  }
}
