-- The user database: what the attendee keeps on this device (favorites, notes, tracking).
CREATE TABLE IF NOT EXISTS EventFavorites (
    serial INTEGER NOT NULL,
    pid TEXT NOT NULL DEFAULT '',
    active INTEGER NOT NULL DEFAULT 1,
    PRIMARY KEY (serial, pid)
);
CREATE TABLE IF NOT EXISTS VenueFavorites (
    serial INTEGER NOT NULL,
    pid TEXT NOT NULL DEFAULT '',
    active INTEGER NOT NULL DEFAULT 1,
    PRIMARY KEY (serial, pid)
);
