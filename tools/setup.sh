#!/bin/sh
# Debian packages the build and tests need: aapt (v1), the API-29 framework-res.apk it links against,
# unzip, and ffmpeg/ffprobe (the RxFFmpeg stand-in runs them). Run once per machine (as root).
set -e
if command -v aapt >/dev/null && command -v unzip >/dev/null && command -v ffmpeg >/dev/null \
   && [ -f /usr/share/android-framework-res/framework-res.apk ]; then
  exit 0
fi
apt-get update
DEBIAN_FRONTEND=noninteractive apt-get install -y --no-install-recommends aapt android-framework-res unzip ffmpeg
