/*
 * Serializable pair of an app's package name and icon URL; the no-argument constructor leaves both
 * null.
 */
package full.hd.videop.players;

import java.io.Serializable;

public class MoreAppItem implements Serializable {

    public String packageName;
    public String iconUrl;


    public MoreAppItem() {
        packageName = null;
        iconUrl = null;
    }

    public MoreAppItem(String packageName, String iconUrl) {
        this.packageName = packageName;
        this.iconUrl = iconUrl;
    }
}
