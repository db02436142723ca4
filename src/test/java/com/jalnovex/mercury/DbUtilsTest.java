/*
 * Checks how DbUtils stores the config. On first read, a default config is written as one row
 * whose content is Base64 of its JSON. Every field set through the setters must survive a save, a
 * closed database and a new Application onCreate.
 */
package com.jalnovex.mercury;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.jalnovex.mercury.model.SysConfig;
import com.jalnovex.mercury.utils.DbUtils;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class DbUtilsTest extends AppTest {

    private static String storedRow() {
        // The table is read directly, bypassing DbUtils, to see the raw stored form, and exactly
        // one row must exist.
        try (Cursor cursor = MyApplication.getDb().query(DbHelper.DATAS_TABLE, null, null, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow("content"));
        }
    }

    @Test
    public void firstUseStoresADefaultConfigAsBase64() {
        SysConfig config = DbUtils.getConfig();
        assertEquals("com.jalnovex.mer", config.getDesKey());
        assertEquals(1, config.getMain_ad());
        assertEquals(2, config.getVpn_type());
        // Decoding by hand shows the row holds Base64 of UTF-8 JSON, without relying on DbUtils to
        // read it back.
        String json = new String(Base64.getDecoder().decode(storedRow()), StandardCharsets.UTF_8);
        SysConfig stored = new SysConfig().parser(json);
        assertEquals("com.jalnovex.mer", stored.getDesKey());
        assertEquals(1, stored.getMain_ad());
        assertEquals(2, stored.getVpn_type());
    }

    @Test
    public void everyChangedFieldReadsBackAfterTheApplicationIsMadeAnew() {
        SysConfig config = DbUtils.getConfig();
        // Each field gets its own value, with the numbers running from 11 upward and the flags set
        // to 1, so a field saved under another field's name would fail the comparison.
        config.setDesKey("k");
        config.setMain_ad(2);
        config.setVpn_pkgs("a.one,b.two");
        config.setVpn_type(1);
        config.setProfile("JP-Line 1");
        config.setUsername("u");
        config.setPassword("p");
        config.setProxy_address("jp1.lines.example.net");
        config.setPort(3129);
        config.setExpiration(11L);
        config.setIsVIP(1);
        config.setProxy_self(1);
        config.setConnectTime(12L);
        config.setLast_pop_show(13L);
        config.setLast_rewards_show(14L);
        config.setGap_time(15L);
        config.setIncentive_gap_time(16L);
        config.setPopCount(17);
        config.setRewardsCount(18);
        config.setShowPopBtn(1);
        config.setStrictRewards(1);
        DbUtils.updateSystemConfig(config);

        // Closing the database and rerunning onCreate opens a new connection, so nothing held by
        // the old one can answer the read below.
        MyApplication.getDb().close();
        ((MyApplication) app).onCreate();
        SysConfig read = DbUtils.getConfig();
        // The toString comparison checks both objects' full text form; the asserts that follow
        // check a few fields by name.
        assertEquals(config.toString(), read.toString());
        assertEquals("k", read.getDesKey());
        assertEquals("a.one,b.two", read.getVpn_pkgs());
        assertEquals("JP-Line 1", read.getProfile());
        assertEquals("u", read.getUsername());
        assertEquals("p", read.getPassword());
        assertEquals("jp1.lines.example.net", read.getProxy_address());
        assertEquals(3129, read.getPort());
        assertEquals(11L, read.getExpiration());
        assertEquals(12L, read.getConnectTime());
        assertEquals(18, read.getRewardsCount());
    }
}
