#!/usr/bin/env bash
# Installs what the build needs: Debian's aapt and framework resources, and the AAR libraries
# unpacked (classes.jar into the local Maven repository as group local.aar, res/ into build/aar/).
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
AARS="com.android.support:support-compat:25.3.1 com.android.support:support-core-utils:25.3.1
com.android.support:support-core-ui:25.3.1 com.android.support:support-media-compat:25.3.1
com.android.support:support-fragment:25.3.1 com.android.support:recyclerview-v7:25.3.1
me.dm7.barcodescanner:core:1.8.4 com.github.chrisbanes.photoview:library:1.2.3
de.hdodenhof:circleimageview:1.2.1 com.soundcloud.android:android-crop:1.0.0
androidx.test:monitor:1.8.0"
mkdir -p build/aar
for gav in $AARS; do
  IFS=: read -r g a v <<<"$gav"
  name="$a"; [ "$g" = me.dm7.barcodescanner ] && name=barcodescanner-core
  [ "$g" = com.github.chrisbanes.photoview ] && name=photoview
  [ -f "$HOME/.m2/repository/local/aar/$name/$v/$name-$v.jar" ] && [ -d "build/aar/$name" ] && continue
  mvn -q -B dependency:copy -Dartifact="$gav:aar" -DoutputDirectory=build/aar -Dmdep.useBaseVersion=true
  rm -rf "build/aar/$name" && mkdir -p "build/aar/$name"
  unzip -q -o "build/aar/$a-$v.aar" -d "build/aar/$name" && rm "build/aar/$a-$v.aar"
  mvn -q -B install:install-file -Dfile="build/aar/$name/classes.jar" -DgroupId=local.aar \
    -DartifactId="$name" -Dversion="$v" -Dpackaging=jar
done
