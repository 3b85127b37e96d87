/*
 * An Activity subclass with no members of its own, so it uses the default Activity behavior.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;

public class FavoritePictureDetail extends Activity 
{
}
