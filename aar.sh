#!/bin/sh
# Unzips each AAR that Maven copied to target/aar, puts its classes in target/classes, and links the
# app's resources with theirs through Debian's aapt: R sources in target/r, the resource APK in
# target/app.ap_ (Robolectric reads it through test_config.properties).
set -e
T=target
mkdir -p $T/classes $T/r
RES="-S src/main/res" PKGS=""
for aar in $T/aar/*.aar; do
    d=${aar%.aar}
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    if [ -d "$d/res" ]; then
        RES="$RES -S $d/res"
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES --extra-packages "${PKGS#:}" \
    -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets -J $T/r -F $T/app.ap_
