#!/bin/bash
# Run by the pom: fetches the androidx AARs into target/classes, makes R and the resource apk.
set -e
cd "$(dirname "$0")"
mkdir -p target/aar/x target/gen
cd target/aar
{
  for n in animation{,-core} foundation{,-layout} material{,-icons-core,-ripple} runtime{,-saveable} \
    ui{,-geometry,-graphics,-text,-unit,-util,-test,-test-junit4}; do
    echo "androidx.compose.${n%%-*} 1.7.6 $n-android"
  done
  cat <<EOF
androidx.activity 1.9.3 activity activity-compose
androidx.core 1.13.1 core core-ktx
androidx.arch.core 2.2.0 core-runtime core-common:jar
androidx.collection 1.4.4 collection-jvm:jar
androidx.customview 1.0.0 customview-poolingcontainer
androidx.emoji2 1.3.0 emoji2
androidx.lifecycle 2.8.7 lifecycle-common-jvm:jar lifecycle-runtime-android lifecycle-runtime-compose-android
androidx.lifecycle 2.8.7 lifecycle-viewmodel-android lifecycle-viewmodel-compose-android lifecycle-viewmodel-savedstate
androidx.navigation 2.8.5 navigation-common navigation-compose navigation-runtime
androidx.savedstate 1.2.1 savedstate
androidx.tracing 1.1.0 tracing
androidx.test 1.7.0 core
androidx.test 1.8.0 monitor
androidx.test.ext 1.3.0 junit
androidx.test.espresso 3.7.0 espresso-core espresso-idling-resource
org.hamcrest 1.3 hamcrest-library:jar
org.jetbrains.kotlinx 1.8.1 kotlinx-coroutines-test-jvm:jar
EOF
} | while read g v names; do
  for a in $names; do
    t=${a#*:}
    echo "<dependency><groupId>$g</groupId><artifactId>${a%:*}</artifactId><version>$v</version><type>${t/$a/aar}</type>"
    echo '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
  done
done | { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version>'
  echo '<dependencies>'; cat; echo '</dependencies></project>'; } > pom.xml
mvn -q dependency:copy-dependencies -DoutputDirectory=.
for f in *.jar; do unzip -qo $f -d ../classes; done
for f in *.aar; do
  d=x/${f%.aar}
  unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d ../classes; done
  [ ! -f $d/R.txt ] || packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
sed -i '/android:lStar/d; s/<id name=/<item type="id" name=/' x/*/res/values/values.xml
cd ../..
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  $(printf -- '-S %s ' target/aar/x/*/res) -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package com.lengo.common --extra-packages ${packages#:} -J target/gen -F target/app.apk
javac -d target/classes $(find target/gen -name R.java)
