#!/bin/sh
# Run by the pom in generate-sources: unpacks the AARs in target/aar (their classes into
# target/classes) and makes R and the resource apk with Debian's aapt.
set -e
cd target
mkdir -p classes generated-sources/r
res= pkgs=
for a in aar/*.aar; do
    d=aar/$(basename "$a" .aar)
    rm -rf "$d" && unzip -q "$a" -d "$d"
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes
    if [ -d "$d/res" ]; then
        res="$res -S $d/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -J generated-sources/r \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -F muecke41.ap_
