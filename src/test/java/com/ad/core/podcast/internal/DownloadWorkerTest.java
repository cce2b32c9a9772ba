package com.ad.core.podcast.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.SerialExecutor;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadWorkerTest {

    private final byte[] episode = new byte[150_000];
    private final List<Data> progress = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private File target;

    @Before
    public void serveEpisode() throws Exception {
        for (int i = 0; i < episode.length; i++) episode[i] = (byte) i;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
        server.createContext("/episode.mp3", exchange -> {
            exchange.sendResponseHeaders(200, episode.length);
            exchange.getResponseBody().write(episode);
            exchange.close();
        });
        server.createContext("/gone.mp3", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        target = File.createTempFile("episode", ".mp3");
    }

    @After
    public void stop() {
        server.stop(0);
        target.delete();
    }

    private ListenableWorker.Result download(String path) throws Exception {
        Data input = new Data.Builder()
                .putString("from", "http://localhost:" + server.getAddress().getPort() + path)
                .putString("to", target.getPath())
                .build();
        Executor direct = Runnable::run;
        SerialExecutor serial = new SerialExecutor(direct);
        TaskExecutor tasks = new TaskExecutor() {
            @Override public void postToMainThread(Runnable runnable) { runnable.run(); }
            @Override public Executor getMainThreadExecutor() { return direct; }
            @Override public void executeOnBackgroundThread(Runnable runnable) { runnable.run(); }
            @Override public SerialExecutor getBackgroundExecutor() { return serial; }
        };
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, direct, tasks, null,
                (context, id, data) -> {
                    progress.add(data);
                    SettableFuture<Void> done = SettableFuture.create();
                    done.set(null);
                    return done;
                }, null);
        return new DownloadWorker(RuntimeEnvironment.getApplication(), parameters).startWork().get(20, TimeUnit.SECONDS);
    }

    @Test
    public void downloadsTheFileAndReportsItFinished() throws Exception {
        assertEquals(ListenableWorker.Result.success(), download("/episode.mp3"));

        assertArrayEquals(episode, Files.readAllBytes(target.toPath()));
        Data last = progress.get(progress.size() - 1);
        assertEquals("finish", last.getString("status"));
        assertEquals(episode.length, last.getLong("total", -1));
    }

    @Test
    public void aStatusOtherThanOkFailsWithoutWritingTheFile() throws Exception {
        assertEquals(ListenableWorker.Result.failure(), download("/gone.mp3"));

        assertEquals(0, target.length());
        assertEquals(Collections.emptyList(), progress);
    }
}
