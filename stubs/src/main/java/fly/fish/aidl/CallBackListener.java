// Stand-in for the 17wan channel SDK's launch callback (a sign-in and billing service that no
// registry serves).
package fly.fish.aidl;

public interface CallBackListener {
    void callback(int code, boolean hasExitBox);
}
