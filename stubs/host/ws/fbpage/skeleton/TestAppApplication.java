// Host side, not app code: Robolectric runs the app with this Application (Test<AppClass> in the
// same package), which sets up what the JVM lacks before AppApplication starts the SDKs, and
// starts the Graph replacement (graphstub.GraphServer) that the app's requests reach.
package ws.fbpage.skeleton;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

import graphstub.GraphServer;

public class TestAppApplication extends AppApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        // the SDK's advertising-id lookup would otherwise throw on the main looper
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
        try {
            GraphServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // Fresco decodes on the JVM only from Java heap buffers
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }
}
