/*
 * Robolectric tests that check the app's compiled resources through one shared Context and its
 * Resources. They check that every id constant in three generated R classes resolves to a resource
 * whose type and entry name match the constant. They also check that manifest values and resource
 * values load, that each theme sets the expected window flags, and that the AdsAttrs styleable
 * reads values from an attribute set.
 */
package com.cydaro.ninjaontheroof;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources resources = context.getResources();

  @Test
  public void everyIdOfTheThreeRClassesNamesItsResource() throws Exception {
    for (Class<?> r : new Class<?>[] {R.class, com.zenbevio.purchasing.R.class,
        com.zenbevio.purchasing.googleplay.R.class}) {
      for (Class<?> type : r.getClasses()) {
        // The styleable class holds attribute arrays and indexes rather than resource ids, so it
        // is checked on its own instead of by the loop below. AdsAttrs must list exactly these
        // three attributes in this order.
        if (type.getSimpleName().equals("styleable")) {
          assertArrayEquals(new int[] {R.attr.adSize, R.attr.adSizes, R.attr.adUnitId},
              (int[]) type.getField("AdsAttrs").get(null));
          continue;
        }
        for (Field field : type.getFields()) {
          int id = field.getInt(null);
          assertEquals(type.getSimpleName(), resources.getResourceTypeName(id));
          // Resource entry names may contain dots, while field names use underscores. For example,
          // entry "UnityThemeSelector.Translucent" becomes UnityThemeSelector_Translucent before
          // the comparison.
          assertEquals(field.getName(), resources.getResourceEntryName(id).replace('.', '_'));
        }
      }
    }
  }

  @Test
  public void theManifestAndTheIdsReadTheAppsResources() {
    ApplicationInfo app = context.getApplicationInfo();
    assertEquals("Ninja on the Roof", app.loadLabel(context.getPackageManager()).toString());
    assertEquals(R.drawable.app_icon, app.icon);
    assertEquals(R.drawable.app_banner, app.banner);
    assertEquals("Game view", resources.getString(R.string.game_view_content_description));
    assertTrue(resources.getInteger(R.integer.google_play_services_version) > 0);
    assertEquals(320, resources.getDrawable(R.drawable.app_banner, null).getIntrinsicWidth());
  }

  @Test
  public void eachThemeGivesItsWindowAttributes() {
    assertWindow(R.style.Theme_IAPTheme, true, true, false);
    assertWindow(R.style.VrActivityTheme, true, false, true);
    assertWindow(R.style.UnityThemeSelector, true, false, true);
    assertWindow(R.style.UnityThemeSelector_Translucent, true, true, true);
  }

  /**
   * Applying the style to a fresh theme keeps styles applied by earlier calls from leaking into
   * the result. Each array index below matches that attribute's position in the requested array.
   */
  private void assertWindow(int style, boolean noTitle, boolean translucent, boolean fullscreen) {
    Resources.Theme theme = resources.newTheme();
    theme.applyStyle(style, true);
    TypedArray window = theme.obtainStyledAttributes(new int[] {android.R.attr.windowNoTitle,
        android.R.attr.windowIsTranslucent, android.R.attr.windowFullscreen, android.R.attr.windowActionBar});
    // A default of false means an attribute the theme leaves unset counts as false.
    assertEquals(noTitle, window.getBoolean(0, false));
    assertEquals(translucent, window.getBoolean(1, false));
    assertEquals(fullscreen, window.getBoolean(2, false));
    // Here the default is true, so this passes only if the theme resolves windowActionBar to
    // false.
    assertFalse(window.getBoolean(3, true));
    window.recycle();
  }

  @Test
  public void adsAttrsReadsAnAdViewsAttributes() {
    AttributeSet set = Robolectric.buildAttributeSet()
        .addAttribute(R.attr.adSize, "BANNER").addAttribute(R.attr.adUnitId, "unit").build();
    TypedArray ads = context.obtainStyledAttributes(set, R.styleable.AdsAttrs);
    assertEquals("BANNER", ads.getString(R.styleable.AdsAttrs_adSize));
    // Only adSize and adUnitId were added to the set, so adSizes has no value.
    assertFalse(ads.hasValue(R.styleable.AdsAttrs_adSizes));
    assertEquals("unit", ads.getString(R.styleable.AdsAttrs_adUnitId));
    ads.recycle();
  }
}
