#!/bin/sh
# Runs Debian's aapt over the app's res/ and the AARs' res/: R.java for each package that the code
# imports R from, and the resource APK, manifest and assets that Robolectric reads (test_config.properties).
set -e
root=$(cd .. && pwd)
t=${1:-target}
out=$t/generated-sources/r
mkdir -p "$out" "$t/test-classes/com/android/tools" "$root/src/main/assets"
# the AARs' res/, with what aapt2 accepts written the way aapt reads it: <id name=".."/>, a format
# given again for an android: attribute, and a layout's @id/ of an id that the layout defines further on
rm -rf "$t/libres"; mkdir -p "$t/libres"; libres=""
for d in ../libs/target/res/*/res; do
  [ -d "$d" ] || continue
  n=$(basename "$(dirname "$d")"); cp -r "$d" "$t/libres/$n"
  find "$t/libres/$n" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g; s/<id name=\("[^"]*"\) \/>/<item type="id" name=\1 \/>/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  find "$t/libres/$n" -name '*.xml' -path '*layout*' -exec sed -i 's/"@id\//"@+id\//g' {} +
  libres="$libres -S $t/libres/$n"
done
pkgs=oms.mmc:com.talvavan.pay:com.velviria.talvavan.login:com.velviria.core.launch:com.velviria.core.action
pkgs=$pkgs:oms.mmc.gmad:oms.mmc.fu.core:oms.mmc.app.eightcharacters.liba_kanshouxiang
pkgs=$pkgs:oms.mmc.fortunetelling.measuringtools.liba_core:oms.mmc.fortunetelling.measuringtools.liba_base
pkgs=$pkgs:oms.mmc.fortunetelling.measuringtools.liba_selvelin:oms.mmc.fortunetelling.measuringtools.viewpage
pkgs=$pkgs:androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment:androidx.activity
pkgs=$pkgs:androidx.recyclerview:androidx.swiperefreshlayout:androidx.viewpager:androidx.customview
pkgs=$pkgs:androidx.drawerlayout:androidx.coordinatorlayout:androidx.vectordrawable:androidx.vectordrawable.animated
pkgs=$pkgs:androidx.lifecycle.viewmodel:androidx.lifecycle.runtime:androidx.savedstate:androidx.loader:androidx.cursoradapter
pkgs=$pkgs:androidx.versionedparcelable:androidx.localbroadcastmanager:androidx.test:androidx.tracing:com.android.volley
pkgs=$pkgs:com.bumptech.glide:com.google.android.material:androidx.cardview:androidx.constraintlayout.widget
pkgs=$pkgs:androidx.dynamicanimation:androidx.transition:androidx.viewpager2:androidx.legacy.coreutils
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" $libres -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out" --extra-packages "$pkgs" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$t" && pwd)/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=oms.mmc.fortunetelling.gmpay.measuringtools.palmistrymasters
P
