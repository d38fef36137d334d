# Makes R for the app, the stand-ins and each AAR with Debian's aapt, puts the AARs' classes on the
# class path and writes the test_config.properties Robolectric reads. Run by Maven (generate-sources).
set -e
T=${1:-target}
S=""; P=""; A=""
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "../$(basename $a)")
  out=$T/classes; case $d in */androidx.test.*) out=$T/test-classes;; esac; mkdir -p $out
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
  [ -d "$d/res" ] && S="$S -S $d/res"
  [ -n "$(ls -A "$d/assets" 2>/dev/null)" ] && A="$A -A $d/assets"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && P="$P:$p"
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res -S stubs/res $S -A src/main/assets $A \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${P#:}:cn.leancloud.chatkit" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$(cd $T && pwd)/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
