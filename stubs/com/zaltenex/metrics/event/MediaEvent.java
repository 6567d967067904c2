package com.zaltenex.metrics.event;

/**
 * Stand-in for the maker's metrics SDK (a metrics upload service, not rebuilt): the tree of the
 * media metric keys the code reports under. A key's name is its path in the tree; a per-user key
 * adds the user's uid.
 */
public final class MediaEvent {

    private MediaEvent() {
    }

    public static final class Key {
        private final String name;

        Key(String name) {
            this.name = name;
        }

        public String key() {
            return name;
        }

        public String keyFor(String uid) {
            return name + "." + uid;
        }
    }

    public static final class Statistics {
        public static final Key playVolume = new Key("Statistics.playVolume");
        public static final class flow {
            public static final class audio {
                public static final class down {
                    public static final Key bitrate = new Key("Statistics.flow.audio.down.bitrate");
                    public static final Key bytes = new Key("Statistics.flow.audio.down.bytes");
                }
                public static final class up {
                    public static final Key bitrate = new Key("Statistics.flow.audio.up.bitrate");
                    public static final Key bytes = new Key("Statistics.flow.audio.up.bytes");
                }
            }
            public static final class link {
                public static final class down {
                    public static final Key bitrate = new Key("Statistics.flow.link.down.bitrate");
                    public static final Key bytes = new Key("Statistics.flow.link.down.bytes");
                }
                public static final class up {
                    public static final Key bitrate = new Key("Statistics.flow.link.up.bitrate");
                    public static final Key bytes = new Key("Statistics.flow.link.up.bytes");
                }
            }
            public static final class video {
                public static final class down {
                    public static final Key bitrate = new Key("Statistics.flow.video.down.bitrate");
                    public static final Key bytes = new Key("Statistics.flow.video.down.bytes");
                }
                public static final class up {
                    public static final Key bitrate = new Key("Statistics.flow.video.up.bitrate");
                    public static final Key bytes = new Key("Statistics.flow.video.up.bytes");
                }
            }
        }
        public static final class local_audio {
            public static final Key sampleRate = new Key("Statistics.local_audio.sampleRate");
            public static final class bitrate {
                public static final Key encoded = new Key("Statistics.local_audio.bitrate.encoded");
                public static final Key send = new Key("Statistics.local_audio.bitrate.send");
            }
        }
        public static final class local_video {
            public static final Key codec = new Key("Statistics.local_video.codec");
            public static final Key quality = new Key("Statistics.local_video.quality");
            public static final class bitrate {
                public static final Key config = new Key("Statistics.local_video.bitrate.config");
                public static final Key encoded = new Key("Statistics.local_video.bitrate.encoded");
                public static final Key sent = new Key("Statistics.local_video.bitrate.sent");
            }
            public static final class framerate {
                public static final Key config = new Key("Statistics.local_video.framerate.config");
                public static final Key encoded = new Key("Statistics.local_video.framerate.encoded");
                public static final Key sent = new Key("Statistics.local_video.framerate.sent");
            }
        }
        public static final class remote_audio {
            public static final Key bitrate = new Key("Statistics.remote_audio.bitrate");
            public static final Key lossRate = new Key("Statistics.remote_audio.lossRate");
            public static final Key quality = new Key("Statistics.remote_audio.quality");
            public static final Key sampleRate = new Key("Statistics.remote_audio.sampleRate");
            public static final class delay {
                public static final Key jitterBuffer = new Key("Statistics.remote_audio.delay.jitterBuffer");
                public static final Key network = new Key("Statistics.remote_audio.delay.network");
                public static final Key total = new Key("Statistics.remote_audio.delay.total");
            }
            public static final class froze {
                public static final Key rate = new Key("Statistics.remote_audio.froze.rate");
                public static final Key totalTime = new Key("Statistics.remote_audio.froze.totalTime");
            }
        }
        public static final class remote_video {
            public static final Key bitrate = new Key("Statistics.remote_video.bitrate");
            public static final Key delay = new Key("Statistics.remote_video.delay");
            public static final Key lossRate = new Key("Statistics.remote_video.lossRate");
            public static final class fps {
                public static final Key decoder = new Key("Statistics.remote_video.fps.decoder");
                public static final Key renderer = new Key("Statistics.remote_video.fps.renderer");
            }
            public static final class frozen {
                public static final Key rate = new Key("Statistics.remote_video.frozen.rate");
                public static final Key totalTime = new Key("Statistics.remote_video.frozen.totalTime");
            }
        }
    }
    public static final class Status {
        public static final Key backCamera = new Key("Status.backCamera");
        public static final Key banned = new Key("Status.banned");
        public static final Key connection = new Key("Status.connection");
        public static final Key engine = new Key("Status.engine");
        public static final Key join = new Key("Status.join");
        public static final Key microphone = new Key("Status.microphone");
        public static final Key preview = new Key("Status.preview");
        public static final class local_audio {
            public static final Key reason = new Key("Status.local_audio.reason");
            public static final Key status = new Key("Status.local_audio.status");
        }
        public static final class local_video {
            public static final Key reason = new Key("Status.local_video.reason");
            public static final Key status = new Key("Status.local_video.status");
        }
        public enum platform {
            APP_ID, APP_KEY, PLATFORM_NAME;

            public String getKey() {
                return "Status.platform." + name().toLowerCase();
            }
        }
        public static final class remote_audio {
            public static final Key play = new Key("Status.remote_audio.play");
            public static final Key started = new Key("Status.remote_audio.started");
            public static final Key stopped = new Key("Status.remote_audio.stopped");
            public static final class state {
                public static final Key elapsed = new Key("Status.remote_audio.state.elapsed");
                public static final Key reason = new Key("Status.remote_audio.state.reason");
                public static final Key state = new Key("Status.remote_audio.state.state");
            }
        }
        public static final class remote_video {
            public static final Key play = new Key("Status.remote_video.play");
            public static final Key started = new Key("Status.remote_video.started");
            public static final Key stopped = new Key("Status.remote_video.stopped");
            public static final class state {
                public static final Key elapsed = new Key("Status.remote_video.state.elapsed");
                public static final Key reason = new Key("Status.remote_video.state.reason");
                public static final Key state = new Key("Status.remote_video.state.state");
            }
        }
    }
    public static final class Trace {
        public static final Key connectionLost = new Key("Trace.connectionLost");
        public static final Key tokenRequested = new Key("Trace.tokenRequested");
        public static final Key tokenWillExpire = new Key("Trace.tokenWillExpire");
        public static final class auth_error {
            public static final Key sdk = new Key("Trace.auth_error.sdk");
        }
    }
}
