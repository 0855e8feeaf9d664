// Stand-in for the old support library's Fragment, only so that javac can weigh android-crop's
// Crop.start overloads that name it (the app passes activities); nothing uses it.
package android.support.v4.app;

public class Fragment {
}
