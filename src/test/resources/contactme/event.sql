-- Contact me's example event data: a session whose details page shows its header and the
-- contact-me section.
INSERT INTO event (serial, original_serial, name, details_display_type) VALUES (7, 'S7', 'Meet the developers', 'session');
INSERT INTO details_display (serial, display_type, style, title, sort_order) VALUES (1, 'session', 'header', NULL, 0);
INSERT INTO details_display (serial, display_type, style, title, style_options, sort_order) VALUES (2, 'session', 'contact_request', NULL, NULL, 1);
