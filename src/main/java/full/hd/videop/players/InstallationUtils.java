/*
 * Tells whether the app is running for the first time by keeping a file named INSTALLATION in the
 * app's private files directory, holding a random UUID that is written whenever the file is
 * missing.
 */
package full.hd.videop.players;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationUtils {
    private static String readFile(File file) throws IOException {
        // Reads the whole file into one array sized from its length and decodes it with the
        // platform default charset.
        RandomAccessFile f = new RandomAccessFile(file, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    // Returns true when the installation id file had to be created, i.e. on the first run
    public synchronized static boolean checkFirstRun(Context context) {
        boolean result = false;
        File installation = new File(context.getFilesDir(), "INSTALLATION");
        try {
            if (!installation.exists()) {
                result = true;
                writeInstallationId(installation);
            }
            String id = readFile(installation);
        } catch (Exception e) {
            // Any I/O failure, on create or on read, is rethrown unchecked, so callers get an
            // exception rather than false.
            throw new RuntimeException(e);
        }
        return result;
    }

    private static void writeInstallationId(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}
