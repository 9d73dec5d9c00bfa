package com.dradario.download;

final class RefreshTask implements Runnable
{
    private final SongDownloader listener;

    @Override
    public final void run()
    {
        listener.loadSongs();
    }

    private RefreshTask(SongDownloader listener)
    {
        this.listener = listener;
    }

    public static Runnable create(SongDownloader listener) {
        return new RefreshTask(listener);
    }
}
