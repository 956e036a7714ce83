-- The user database: what the attendee keeps on this device across events. pid is the code of
-- the event a row belongs to; active is 1 while a favorite or note stands.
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
CREATE TABLE IF NOT EXISTS IndexFavorites (
    serial INTEGER NOT NULL,
    pid TEXT NOT NULL DEFAULT '',
    active INTEGER NOT NULL DEFAULT 1,
    PRIMARY KEY (serial, pid)
);
CREATE TABLE IF NOT EXISTS Notes (
    serial INTEGER NOT NULL,
    type TEXT NOT NULL,
    pid TEXT NOT NULL DEFAULT '',
    text TEXT,
    active INTEGER NOT NULL DEFAULT 1,
    PRIMARY KEY (serial, type, pid)
);
CREATE TABLE IF NOT EXISTS roles (
    id TEXT PRIMARY KEY,
    name TEXT,
    role_code TEXT
);
CREATE TABLE IF NOT EXISTS FootFallTracking (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    pid TEXT NOT NULL,
    beacon TEXT,
    venue INTEGER,
    lat REAL,
    long REAL,
    level INTEGER,
    rssi INTEGER NOT NULL,
    timestamp TEXT NOT NULL
);
CREATE TABLE IF NOT EXISTS meeting (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    id TEXT,
    original_id TEXT,
    name TEXT,
    description TEXT,
    location TEXT,
    organizer TEXT,
    participants TEXT,
    picture TEXT,
    status TEXT,
    start_time TEXT,
    end_time TEXT
);
