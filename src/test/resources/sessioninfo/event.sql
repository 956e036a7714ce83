-- Session details with the schedule's "session_info" section (times in UTC); session 2's times don't parse.
INSERT INTO venue (serial, name) VALUES (10, 'Main Hall');
INSERT INTO event (serial, name, time_start, time_stop, venue, details_display_type) VALUES
 (1, 'Opening Keynote', '2026-12-17 17:00:00', '2026-12-17 18:30:00', 10, 'session'),
 (2, 'Mystery Talk', 'soon', 'later', 10, 'session');
INSERT INTO details_display (display_type, style, title, tab, style_options, sort_order) VALUES
 ('session', 'header', NULL, NULL, NULL, 1), ('session', 'session_info', NULL, NULL, NULL, 2);
