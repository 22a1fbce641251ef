/*
 * Loads an audio stream from a URL, or takes one directly, and records its length in seconds. It
 * plays the stream in one of two ways: by pushing bytes through a SourceDataLine, or by handing
 * the whole stream to a Clip. play() runs PlaySoundTask.run() on the caller's own thread, which
 * streams chunks until the data ends or another thread calls stop(). stop() clears the task's
 * thread reference, which the loop checks between chunks. playAsClip() opens a Clip, starts it and
 * returns at once, while SoundLineListener traces its STOP and CLOSE events; cleanupLine() later
 * stops and releases that clip. The traced methods report through the shared static unit, entering
 * a Function and exiting it before returning.
 */
package candle.kjr.util;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class SoundObject {
    /**
     * Shared trace unit for every instance; it is built in the static initializer, so it exists
     * before any method calls unit.entry().
     */
    static Unit unit = null;

    static {
        unit = new Unit("SoundObject", "candle.kjr.util", "1.1");
    }

    /**
     * Byte size requested for the SourceDataLine buffer; run() derives its read chunk from the
     * size the line actually grants.
     */
    final int bufSize = 16384;

    /**
     * The stream both play paths consume; it stays null if opening the URL fails, and the play
     * methods try to reopen it while it is null.
     */
    AudioInputStream audioInputStream;
    URL soundURL;
    String soundName;
    /**
     * Length in seconds, set by collectMetaData() whenever a stream is attached.
     */
    double duration;
    double seconds;

    /**
     * Created lazily by play() and then reused, so its thread field doubles as the busy flag
     * between calls.
     */
    PlaySoundTask playSoundTask = null;
    /**
     * Clip opened by playAsClip(); the listener and cleanupLine() both work on whichever clip was
     * opened last.
     */
    Clip line = null;
    SoundLineListener clipLineListener = null;

    boolean playSound;
    static final long serialVersionUID = 262144L;

    /**
     * Keeps the name, which run() prints in its trace and play() falls back to when neither a
     * stream nor a URL is present.
     */
    public SoundObject(String soundName) {

        this.soundName = soundName;
        audioInputStream = null;
        openAudioInputStream(soundName);
    }

    /**
     * On success the name becomes the path portion of the URL.
     */
    public SoundObject(URL url) {
        soundName = null;
        audioInputStream = null;
        openAudioInputStream(url);
    }

    /**
    * See AudioSystem.getAudioInputStream(String filaname), etc.
    */
    public SoundObject(AudioInputStream audioInputStream) {

        soundName = soundName;
        // The stream must be non-null, because collectMetaData() reads its frame length and format
        // right away.
        this.audioInputStream = audioInputStream;
        collectMetaData();
    }

    /**
    * See AudioSystem.getAudioInputStream(String filaname), etc.
    */
    public SoundObject(AudioInputStream audioInputStream, String soundName) {
        this.soundName =  soundName;
        this.audioInputStream = audioInputStream;
        collectMetaData();
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    /**
    * Plays the sound through a PlaySoundTask on the calling thread.
    */
    public void play() {
        Function function = null;
        function = unit.entry(entryOf.Public, "SoundObject.play");
        // Reopening happens only when no stream exists; a stream already played to its end is
        // instead rewound by run() through reset().
        if (this.audioInputStream == null) {
            if (this.soundURL != null) {
                openAudioInputStream(soundURL);
            } else if (this.soundName != null) {
                openAudioInputStream(soundName);
            }
        }
        // create the task that plays the sound
        if (playSoundTask == null) {
            playSoundTask = new PlaySoundTask();
        }
        // play the sound unless the task is busy
        if (playSoundTask.thread == null) {
            playSound = true;
            // NOTE: start() is synchronous -- the run() method does not
            // return until the task has decided to stop or has received
            // a request to stop.
            playSoundTask.start();
            // Because start() is synchronous, this trace appears only after playback has already
            // finished.
            if (function.isTracing(classOf.Detail)) {
                function.print("SOUND: Task has started.");
            }
        } else {
            if (function.isTracing(classOf.Error)) {
                function.print("SOUND: Task is busy. Play ignored.");
            }
        }
    }

    /*
    *  NOTE:  Plays the sound as a Clip, which does not require a
    *         separate thread.
    */
    public void playAsClip() {
        Function function = null;
        function = unit.entry(entryOf.Public, "SoundObject.playAsClip");
        if (audioInputStream == null) {
            if (this.soundURL != null) {
                openAudioInputStream(soundURL);
            } else if (this.soundName != null) {
                openAudioInputStream(soundName);
            }
        }
        // get the format
        AudioFormat format = audioInputStream.getFormat();
        // The clip needs the whole stream in memory: for example, 8000 frames of 16-bit stereo
        // audio (4 bytes per frame) give 32000 bytes.
        int bufferBytes = (int) (audioInputStream.getFrameLength()) * format.getFrameSize();
        // The Clip class object is looked up once and cached in clipClass for later calls.
        DataLine.Info info = new DataLine.Info(clipClass==null?(clipClass=classForName("javax.sound.sampled.Clip")):clipClass, format, bufferBytes);
        // The support check only adds trace output; getLine() below is attempted either way.
        if (!(AudioSystem.isLineSupported(info))) {
            if (info!=null) {
                if (function.isTracing(classOf.Detail)) {
                    function.print("Line info <" + info + ">");
                }
            } else {
                if (function.isTracing(classOf.Error)) {
                    function.print("Line info is null <" + info + ">");
                }
            }
        }
        // get and open the line
        try {
            line = (Clip)AudioSystem.getLine(info);

            // Opening the clip reads the stream into it; the listener is attached afterwards and
            // receives the later STOP and CLOSE events.
            line.open(audioInputStream);
            clipLineListener = new SoundLineListener(line);
            line.addLineListener(clipLineListener);
        } catch (LineUnavailableException ex) {
            if (function.isTracing(classOf.Error)) {
                function.print("EXCEPTION: Cannot open line for format" + info.toString() + " : " + ex.toString());
            }
            ex.printStackTrace();
            function.exit();
            return;
        } catch (Exception ex) {
            if (function.isTracing(classOf.Error)) {
                function.print("EXCEPTION: Getting or opening line for format" + info.toString() + " : " + ex.toString());
            }
            ex.printStackTrace();
            function.exit();
            return;
        }
        // start playing
        if (function.isTracing(classOf.Detail)) {
            function.print("BEGIN play sound...<" + line.toString() + ">");
        }
        // start() returns at once and playback continues inside the audio system, so the method
        // exits while the sound is still playing.
        line.start();
        function.exit();
    }

    /**
     * Requires a clip opened by playAsClip(). The listener is removed only after stop and close,
     * so it is still registered when those calls raise their events.
     */
    public void cleanupLine() {
        line.stop();
        line.close();
        line.removeLineListener(clipLineListener);
        clipLineListener = null;
    }

    /**
     * Affects only the SourceDataLine path; the running loop sees the cleared thread at its next
     * chunk boundary, so the chunk being written still finishes.
     */
    public void stop() {
        Function function = null;
        function = unit.entry(entryOf.Public, "SoundObject.stop()");
        playSound = false;
        if (playSoundTask != null) {
            playSoundTask.stop();
        }
        if (function.isTracing(classOf.Detail)) {
            function.print("SOUND: Task will stop.");
        }
    }

    /**
     * Milliseconds are truncated before the result is scaled to seconds: 10001 frames at 8000 Hz
     * give 1250.125 ms, kept as 1250, which makes duration 1.25.
     */
    private void collectMetaData() {
        // truncate to whole milliseconds, then convert to seconds
        duration =
            (long)(1000L * this.audioInputStream.getFrameLength() /
            this.audioInputStream.getFormat().getFrameRate()) /
            1000.0;
    }

    /**
     * Any failure is only traced at Detail level; the stream then stays null and the name keeps
     * its old value.
     */
    private void openAudioInputStream(URL url) {
        Function function = null;
        function = unit.entry(entryOf.Public, "SoundObject.openAudioInputStream( URL )");
        try {
            this.audioInputStream = AudioSystem.getAudioInputStream(url);
            collectMetaData();
            this.soundName = url.getFile();
        } catch(Exception ex) {
            if (function.isTracing(classOf.Detail)) {
                function.print(ex.toString());
                ex.printStackTrace();
            }
        }
    }

    // Opening a stream by name is not implemented; only the entry is traced.
    private void openAudioInputStream(String soundName) {
        unit.entry(entryOf.Public, "SoundObject.openAudioInputStream( String )");
    }

    /**
     * Encodings outside the four listed are reported as Undefined, sample sizes other than 8 or 16
     * bits as 0, and any channel count other than 1 (even 6) as STEREO.
     */
    public void logFormat(AudioFormat format) {
        Function function = null;
        function = unit.entry(entryOf.Public, "SoundObject.logFormat");
        // encoding format
        AudioFormat.Encoding encoding = format.getEncoding();
        String encodingStr = "Undefined";
        if (encoding == AudioFormat.Encoding.ULAW) {
            encodingStr = "ULAW";
        } else if (encoding == AudioFormat.Encoding.ALAW) {
            encodingStr = "ALAW";
        } else if (encoding == AudioFormat.Encoding.PCM_SIGNED) {
            encodingStr = "PCM_SIGNED";
        } else if (encoding == AudioFormat.Encoding.PCM_UNSIGNED) {
            encodingStr = "PCM_UNSIGNED";
        }
        // sampling rate
        String sampleRateStr = Float.toString(format.getFrameRate());
        // sampleSizeInBits
        String sampleSizeStr;
        switch(format.getSampleSizeInBits()) {
            case 8 :
                sampleSizeStr = "8";
                break;
            case 16 :
                sampleSizeStr = "16";
                break;
            default:
                sampleSizeStr = "0";
        }
        // is endian type
        String endianStr;
        if (format.isBigEndian()) {
            endianStr = "big";
        } else {
            endianStr = "little";
        }
        // num channels
        String channelNumStr = Integer.toString(format.getChannels());
        String channelTypeStr;
        if (format.getChannels() == 1) {
            channelTypeStr = "MONO";
        } else {
            channelTypeStr = "STEREO";
        }
        if (function.isTracing(classOf.Detail)) {
            function.print("SOUND: Encoding<" + encodingStr.toString() + ">");
            function.print("SOUND: Frame Rate <" + sampleRateStr.toString() + "> (Hz)");
            function.print("SOUND: Sample Size <" + sampleSizeStr.toString() + "> (bits)");
            function.print("SOUND: <" + endianStr.toString() + "> endian");
            function.print("SOUND: channels<" + channelNumStr.toString() + ">, <" + channelTypeStr.toString() + ">");
        }
        function.exit();
    }
    /**
     * Class objects are filled in on first use by the conditional expressions in playAsClip() and
     * run(), and then reused.
     */
    static Class clipClass;
    static Class sourceDataLineClass;

    /** Helper method for class literals in 1.1. */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Plays the audio input stream through a SourceDataLine.
     * start() runs the playback on the calling thread.
     */
    public class PlaySoundTask implements Runnable {

        /**
         * Source line opened anew for each run and set back to null once it is closed.
         */
        private SourceDataLine line = null;

        /**
         * Set by start() to the caller's thread and cleared by stop(); it is both the loop
         * condition in run() and the busy test in play().
         */
        Thread thread = null;

        /**
         * Records the current thread before running, so the first trace in run() can print it;
         * returns only after run() completes.
         */
        public void start() {
            Function function = null;
            function = unit.entry(entryOf.Public, "PlaySoundTask.start()");
            thread = Thread.currentThread();
            run();
            function.exit();
        }

        public void stop() {
            thread = null;
        }
        
        /**
         * Every exit path of run() ends here, so thread is always null again once playback is
         * over.
         */
        private void shutDown(String message) {
            Function function = null;
            function = unit.entry(entryOf.Public, "PlaySoundTask.shutDown");
            if (message != null) {
                if (function.isTracing(classOf.Error)) {
                    function.print(message);
                }
            }
            if (thread != null) {
                if (function.isTracing(classOf.Detail)) {
                    function.print("PlaySoundTask thread <" + thread.toString() + "> completed.");
                }
            }
            stop();
            function.exit();
        }

        /**
         * Fallback format tried when the stream's own format has no line: 8000 Hz, 8-bit, one
         * channel, signed, big-endian.
         */
        private AudioFormat suportedFormat() {
            float rate = 8000.0f;
            AudioFormat format = new AudioFormat(rate, 8, 1, true, true);
            return format;
        }

        public void run() {
            Function function = null;
            function = unit.entry(entryOf.Public, "PlaySoundTask.run");

            if (function.isTracing(classOf.Detail)) {
                function.print("Running on thread <" + thread.toString() + ">");
            }

            if (audioInputStream == null) {
                shutDown("No audio stream to play back");
                function.exit();
                return;
            }

            try {
                // Rewinds to the stream's mark so that a repeated play starts from the beginning;
                // if reset is not possible, the error is ignored and reading continues from the
                // current position.
                audioInputStream.reset();
            } catch (Exception ex) { }

            if (function.isTracing(classOf.Detail)) {
                function.print("Playing <" + soundName + ">");
            }
            AudioFormat format = audioInputStream.getFormat();
            logFormat(format);
            if (format == null) {
                shutDown("Unable to read format of sound stream.");
                function.exit();
                return;
            }

            DataLine.Info info = new DataLine.Info(sourceDataLineClass==null?(sourceDataLineClass=classForName("javax.sound.sampled.SourceDataLine")):sourceDataLineClass, format);
            // When no line matches the stream's format, a conversion to the fallback format is
            // attempted, and the line info is rebuilt for that format.
            if (!(AudioSystem.isLineSupported(info))) {
                if (info!=null) {
                    if (function.isTracing(classOf.Detail)) {
                        function.print("Line info <" + info + ">");
                    }
                } else {
                    if (function.isTracing(classOf.Error)) {
                        function.print("Line info is null <" + info + ">");
                    }
                }
                if (function.isTracing(classOf.Detail)) {
                    function.print("Line matching format for <" + soundName + "> is not supported.");
                }
                // set new format and see if it will work.
                AudioFormat tryFormat = suportedFormat();
                AudioInputStream converterStream;
                try {
                    // Only tests that the audio system can convert between the formats; an
                    // IllegalArgumentException ends the run.
                    converterStream = AudioSystem.getAudioInputStream(tryFormat, audioInputStream);
                } catch (IllegalArgumentException ex) {
                    shutDown("Unable to convert stream of format " + format + " to tryFormat " + tryFormat);
                    function.exit();
                    return;
                }
                converterStream = null;
                info = new DataLine.Info(sourceDataLineClass==null?(sourceDataLineClass=classForName("javax.sound.sampled.SourceDataLine")):sourceDataLineClass, tryFormat);
                if (!(AudioSystem.isLineSupported(info))) {
                    if (function.isTracing(classOf.Error)) {
                        function.print("Unable to convert stream of format " + format + " to tryFormat " + tryFormat);
                    }
                    shutDown("Line matching " + info + " not supported.");
                    function.exit();
                    return;
                } else {
                    if (function.isTracing(classOf.Error)) {
                        function.print("Can convert format for <" + soundName + "> to supported format:");
                    }
                    logFormat(tryFormat);
                }
            }

            // get and open the source data line for playback.
            try {
                line = (SourceDataLine) AudioSystem.getLine(info);
                // The line is opened with the stream's own format and the requested buffer size.
                line.open(format, bufSize);
            } catch (LineUnavailableException ex) {
                shutDown("Unable to open the line: " + ex);
                ex.printStackTrace();
                function.exit();
                return;
            } catch (Exception ex) {
                shutDown("EXCEPTION: " + ex);
                ex.printStackTrace();
                function.exit();
                return;
            }
            // Continuously read data from the audio stream and
            // write it to the source data line.
            int frameSizeInBytes = format.getFrameSize();
            // A line that grants the requested 16384 bytes gives 2048 frames; with 2-byte frames,
            // each read then asks for 4096 bytes.
            int bufferLengthInFrames = line.getBufferSize() / 8;
            int bufferLengthInBytes = bufferLengthInFrames * frameSizeInBytes;
            byte[] data = new byte[bufferLengthInBytes];
            int numBytesRead = 0;
            int numBytesWritten = 0;

            // start playing
            line.start();
            // Each pass reads one chunk and writes it out, until read() reports -1 at the end of
            // the stream or stop() clears thread.
            while (thread != null) {
                try {
                    if ((numBytesRead = audioInputStream.read(data)) == -1) {
                        break;
                    }
                    if (function.isTracing(classOf.Detail)) {
                        function.print("PlaySoundTask <" + numBytesRead + "> numBytesRead");
                    }
                    int numBytesRemaining = numBytesRead;
                    // write the frames to the audio line.
                    while (numBytesRemaining > 0) {
                        numBytesWritten = line.write( data, 0, numBytesRemaining);
                        numBytesRemaining -= numBytesWritten;
                    }
                } catch (Exception ex) {
                    // shutDown() clears thread here, so the drain below is skipped after an error.
                    shutDown("Error during playback: " + ex);
                    ex.printStackTrace();
                    break;
                }
            }
            // Buffered audio is drained only when the stream ended normally; after stop() or an
            // error, the stop and close below discard it.
            if (thread != null) {
                line.drain();
            }
            line.stop();
            line.close();
            line = null;
            // Clears thread, so play() accepts the next call.
            shutDown(null);
            function.exit();
        }
    }

//                  A SoundLineListener traces the line events
//                  of the clip.
    private class SoundLineListener implements LineListener {


        public SoundLineListener(Line line) {
        }

        /**
         * Traces every event. On STOP it also reports the end of play once the outer clip is no
         * longer active; on CLOSE it only notes the closing.
         */
        public void update(LineEvent event) {
            Function function = null;
            function = unit.entry(entryOf.Public, "SoundLineListener.update()");
            Line line = event.getLine();
            LineEvent.Type type = event.getType();
            if (function.isTracing(classOf.Detail)) {
                function.print("Line event <" + event.toString() + ">");
                function.print(" for Line <" + line.getLineInfo().toString() + ">");
            }
            if (type == LineEvent.Type.STOP) {
                long position = event.getFramePosition();
                if (function.isTracing(classOf.Detail)) {
                    function.print("Line STOP<" + event.toString() + "> at frame pos<" + position + ">");
                }
                if (!SoundObject.this.line.isActive()) {
                    if (function.isTracing(classOf.Detail)) {
                        function.print("END play sound...<" + SoundObject.this.line.toString() + ">");
                    }
                }
            } else if (type == LineEvent.Type.CLOSE) {
                if (function.isTracing(classOf.Detail)) {
                    function.print("Line CLOSE<" + event.toString() + ">");
                }
            }
            function.exit();
        }

    }


} // end class
