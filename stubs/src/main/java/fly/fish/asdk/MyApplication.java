// Stand-in for the 17wan channel SDK's Application (a sign-in and billing service that no registry
// serves): a plain Application, so the plugin's Application runs its own setup on top of it.
package fly.fish.asdk;

import android.app.Application;

public class MyApplication extends Application {
}
