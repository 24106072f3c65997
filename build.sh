#!/usr/bin/env bash
# Builds the app and runs Maven with the given goals (default: test).
# Maven puts no AAR on a class path, so the AARs listed in aars.xml are fetched and unpacked first:
# classes.jar -> target/libs (pom.xml names them with system scope), res/ -> target/aar/*/res.
# Debian's aapt then compiles src/main/res with the libraries' res into target/resources.ap_ and writes R.java
# for the app and for each library package whose classes read their own R.
set -euo pipefail
cd "$(dirname "$0")"
T=target
if [ ! -f $T/libs/.done ]; then
  mvn -B -q -f aars.xml dependency:copy-dependencies -DoutputDirectory=$T/aar-files -Dmdep.prependGroupId=true
  mkdir -p $T/libs $T/aar
  for a in $T/aar-files/*.aar; do
    n=$(basename "$a" .aar)
    rm -rf "$T/aar/$n" && mkdir -p "$T/aar/$n" && unzip -qo "$a" -d "$T/aar/$n"
    case $n in androidx.test.*) mkdir -p $T/libs/test; cp "$T/aar/$n/classes.jar" "$T/libs/test/$n.jar";;
      *) cp "$T/aar/$n/classes.jar" "$T/libs/$n.jar";; esac
  done
  touch $T/libs/.done
fi
res=() pkgs=()
for d in $T/aar/*; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
if [ $# -eq 0 ]; then set -- test; fi
exec mvn -B "$@"
