/*
 * Covers the settings screens. The first test follows the menu path from the main screen to
 * settings, proxy type and language. The second test installs two packages into the shadow package
 * manager and seeds b.two as chosen. It then lays out the app grid by hand so its view holders
 * exist. It checks that clicks on rows add and remove packages in the stored comma-separated list,
 * and that chosen apps come first.
 */
package com.jalnovex.mercury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnovex.mercury.act.LanguageActivity;
import com.jalnovex.mercury.act.MainActivity;
import com.jalnovex.mercury.act.SettingActivity;
import com.jalnovex.mercury.act.SettingProxyTypeActivity;
import com.jalnovex.mercury.model.VPNType;
import com.jalnovex.mercury.utils.AppUtils;
import com.jalnovex.mercury.utils.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

public class SettingsTest extends AppTest {

    /**
     * Reads the class name from the last intent the activity started. It fails with a null pointer
     * if nothing was started.
     */
    private static String nextActivity(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theSettingsMenuLeadsToProxyTypeAndLanguage() {
        MainActivity main = setup(MainActivity.class);
        main.findViewById(R.id.menu_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextActivity(main));
        SettingActivity settings = setup(SettingActivity.class);
        settings.findViewById(R.id.proxy_type).performClick();
        assertEquals(SettingProxyTypeActivity.class.getName(), nextActivity(settings));
        settings.findViewById(R.id.language).performClick();
        assertEquals(LanguageActivity.class.getName(), nextActivity(settings));
        LanguageActivity language = setup(LanguageActivity.class);
        language.findViewById(R.id.ic_previous).performClick();
        assertTrue(language.isFinishing());
    }

    /**
     * The package name fills the package, application and name fields, so the grid has a name to
     * show for each row.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Reads the name text of the row bound at a position. The grid must already be laid out, or
     * the view holder is null.
     */
    private static String pkgAt(RecyclerView grid, int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void theProxyTypeAndTheChosenAppsAreStoredAndChosenAppsComeFirst() throws Exception {
        install("a.one");
        install("b.two");
        config(c -> c.setVpn_pkgs("b.two"));
        // visible() attaches the window, which the grid needs before it can be measured and laid
        // out below.
        SettingProxyTypeActivity activity = Robolectric.buildActivity(SettingProxyTypeActivity.class).setup().visible().get();
        // The checked radio button reflects the stored type before any click.
        assertTrue(((RadioButton) activity.findViewById(R.id.prohibit_app)).isChecked());
        activity.findViewById(R.id.allow_app).performClick();
        assertEquals(VPNType.ALLOW_APP, DbUtils.getConfig().getVpn_type());

        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Without a layout pass the grid creates no view holders. A 1000 by 2000 pixel area leaves
        // room for the rows.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        assertEquals("b.two", pkgAt(grid, 0));
        assertTrue(((CheckBox) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check)).isChecked());
        // Position 0 holds the chosen b.two. a.one is found by name among the rest, because only
        // the chosen app's place is asserted.
        for (int i = 1; i < grid.getAdapter().getItemCount(); i++) {
            if (pkgAt(grid, i).equals("a.one")) {
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // A newly chosen app is appended after the existing choice, so "b.two" becomes
        // "b.two,a.one". Clicking b.two again removes it and leaves "a.one".
        assertEquals("b.two,a.one", DbUtils.getConfig().getVpn_pkgs());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("a.one", DbUtils.getConfig().getVpn_pkgs());

        // an app as the grid lists it, icon and all, can be passed on as a Serializable
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(AppUtils.queryAppList(app).get(0));
    }
}
